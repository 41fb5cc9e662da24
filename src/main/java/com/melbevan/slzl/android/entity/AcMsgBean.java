/*
 * Holds a page of news entries. Each ListBean carries the cover, title, content, time, link and
 * counters of one entry. The counters and is_apply come as strings, so a caller parses them before
 * doing any arithmetic.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

/**
 * 活动资讯和交通资讯共用
 */
public class AcMsgBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry; it has getters only, so its fields are filled by a reflection-based parser.
     */
    public static class ListBean {

        private String cover;
        private String is_apply;
        private String title;
        private String content;
        private String time;
        private String apply_cnt;
        private String comment_cnt;
        private String view_cnt;
        private String url;

        public String getCover() {
            return cover;
        }

        public String getIs_apply() {
            return is_apply;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getApply_cnt() {
            return apply_cnt;
        }

        public String getComment_cnt() {
            return comment_cnt;
        }

        public String getView_cnt() {
            return view_cnt;
        }

        public String getUrl() {
            return url;
        }
    }
}
