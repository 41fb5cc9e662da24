/*
 * Holds a list of recommended entries with park_id, title, cover and area strings; RecommendBean's
 * entries carry the same fields but no park_id.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class RecommendListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String park_id;
        private String title;
        private String cover;
        private String area;

        public String getPark_id() {
            return park_id;
        }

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
