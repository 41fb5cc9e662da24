/*
 * Holds a list of rows, each giving qn_id, title, time and partin_cnt as strings; time and
 * partin_cnt arrive as text and are not parsed here.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class QuestionListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String qn_id;
        private String title;
        private String time;
        private String partin_cnt;

        public String getQn_id() {
            return qn_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getPartin_cnt() {
            return partin_cnt;
        }
    }
}
