/*
 * Holds a page of entries, each a ListBean with a title, content, cover and url. Fields have
 * getters only, so only a reflection-based parser fills them.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

/**
 * 健康资讯和消息通知共用
 */
public class HealthListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry; unlike AcMsgBean.ListBean, it has no time or counter fields.
     */
    public static class ListBean {

        private String title;
        private String content;
        private String cover;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }
    }
}
