/*
 * Carries one park's detail as an InfoBean of name, address, coordinates, phone, hours, score, url
 * and video fields, plus a list of picture paths and the sys_url base they are relative to.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

/**
 * pics are paths relative to sys_url.
 */
public class ParkInfoBean {

    private InfoBean info;
    private List<String> pics;
    /**
     * A full picture address is this base joined with an entry of pics; no joining happens here,
     * so each reader must do it and allow for either value being null.
     */
    private String sys_url;

    public InfoBean getInfo() {
        return info;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getSys_url() {
        return sys_url;
    }

    public static class InfoBean {

        private String name;
        private String addr;
        /**
         * lat and lng stay strings, so map code must parse them to numbers and cope with null or
         * malformed text itself.
         */
        private String lat;
        private String lng;
        private String tel;
        private String biz_time;
        private String score;
        private String url;
        private String video;
        private String video_pic;

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getTel() {
            return tel;
        }

        public String getBiz_time() {
            return biz_time;
        }

        public String getScore() {
            return score;
        }

        public String getUrl() {
            return url;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_pic() {
            return video_pic;
        }
    }
}
