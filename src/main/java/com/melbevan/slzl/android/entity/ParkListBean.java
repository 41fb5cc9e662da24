/*
 * Holds one page of parks from a list query plus distance_controller, a single double for the
 * whole page; setList lets the list be replaced, while each entry has getters only.
 */
package com.melbevan.slzl.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * distance_controller is in km.
 */
public class ParkListBean {

    private List<ListBean> list;
    /**
     * As a primitive double it reads 0.0 when the value was never set, not null.
     */
    private double distance_controller;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public double getDistance_controller() {
        return distance_controller;
    }

    /**
     * Serializable so a whole entry can go through Java serialization; every field is a String,
     * which serializes with no extra work.
     */
    public static class ListBean implements Serializable {

        private String park_id;
        private String park_name;
        private String city_name;
        private String pic;
        private String pic_small;
        private String star;
        /**
         * distance, star, lat and lng are text; turning them into numbers, and handling null, is
         * left to the reader.
         */
        private String distance;
        private String is_business;
        private String phone;
        private String ticket_url;
        private String lat;
        private String lng;

        public String getPark_id() {
            return park_id;
        }

        public String getPark_name() {
            return park_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getPic() {
            return pic;
        }

        public String getPic_small() {
            return pic_small;
        }

        public String getStar() {
            return star;
        }

        public String getDistance() {
            return distance;
        }

        public String getIs_business() {
            return is_business;
        }

        public String getPhone() {
            return phone;
        }

        public String getTicket_url() {
            return ticket_url;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
