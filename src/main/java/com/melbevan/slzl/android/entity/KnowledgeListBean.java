/*
 * Wraps a list of knowledge items, each with id, title, en_title and cover strings; getList
 * returns the stored list itself, or null if it was never set.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class KnowledgeListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String title;
        private String en_title;
        private String cover;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getEn_title() {
            return en_title;
        }

        public String getCover() {
            return cover;
        }
    }
}
