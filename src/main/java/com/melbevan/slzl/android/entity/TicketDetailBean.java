/*
 * Wraps one InfoBean for a park: park_name, address, coordinates, phone, biz_time, evaluate_cnt,
 * score and album, all strings with getters only.
 */
package com.melbevan.slzl.android.entity;

public class TicketDetailBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String park_name;
        private String address;
        /**
         * Coordinates, score and evaluate_cnt are text and may be null, so any map or rating
         * display must parse them and guard against null.
         */
        private String lat;
        private String lng;
        private String phone;
        private String biz_time;
        private String evaluate_cnt;
        private String score;
        private String album;

        public String getPark_name() {
            return park_name;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPhone() {
            return phone;
        }

        public String getBiz_time() {
            return biz_time;
        }

        public String getEvaluate_cnt() {
            return evaluate_cnt;
        }

        public String getScore() {
            return score;
        }

        public String getAlbum() {
            return album;
        }
    }
}
