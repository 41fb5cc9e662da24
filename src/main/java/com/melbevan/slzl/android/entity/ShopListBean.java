/*
 * Holds a list of shops, each with an int shop_id and string name, tag, icon_url, score, price,
 * avg_price, sale_total and distance.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class ShopListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * As an int, shop_id reads 0 when the value was never set, while every other field reads
         * null; prices and distance stay text for the reader to parse.
         */
        private int shop_id;
        private String name;
        private String tag;
        private String icon_url;
        private String score;
        private String price;
        private String avg_price;
        private String sale_total;
        private String distance;

        public int getShop_id() {
            return shop_id;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getScore() {
            return score;
        }

        public String getPrice() {
            return price;
        }

        public String getAvg_price() {
            return avg_price;
        }

        public String getSale_total() {
            return sale_total;
        }

        public String getDistance() {
            return distance;
        }
    }
}
