/*
 * Holds a list of place entries under data, each with title, price, surplus_num, distance and
 * album strings; nothing is converted, so numeric fields must be parsed by whoever shows them.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class ParkPlaceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String price;
        private String surplus_num;
        private String distance;
        private String album;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getSurplus_num() {
            return surplus_num;
        }

        public String getDistance() {
            return distance;
        }

        public String getAlbum() {
            return album;
        }
    }
}
