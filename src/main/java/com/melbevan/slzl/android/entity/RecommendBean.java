package com.melbevan.slzl.android.entity;

import java.util.List;

/**
 * Parsed from the whole body, so list is at the top level.
 */
public class RecommendBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        private String cover;
        private String area;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getArea() {
            return area;
        }
    }
}
