/*
 * Carries one shop's detail in the same shape as ParkInfoBean: an InfoBean of name, address,
 * coordinates, score, biz_time, evaluate_cnt, img_url and two date strings, plus pics and a
 * sys_url base.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class ShopDetailBean {

    private InfoBean info;
    private List<String> pics;
    /**
     * Returned as given; any joining with pics is left to callers, and either value may be null.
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
        private String lat;
        private String lng;
        private String score;
        private String biz_time;
        private String evaluate_cnt;
        private String img_url;
        /**
         * Renaming this field may stop it being filled by a parser that matches field names to
         * keys.
         */
        private String chenkin_date;
        private String checkout_date;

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

        public String getScore() {
            return score;
        }

        public String getBiz_time() {
            return biz_time;
        }

        public String getEvaluate_cnt() {
            return evaluate_cnt;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getChenkin_date() {
            return chenkin_date;
        }

        public String getCheckout_date() {
            return checkout_date;
        }
    }
}
