/*
 * Holds a list of goods, each with an int goods_id plus string name, sub_title, goods_url, price,
 * pre_price, sale_total and off_num.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class ShopDetailListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * A primitive int, so it reads 0 when the value was never set, while the string fields
         * read null; an unset id cannot be told apart from a real 0.
         */
        private int goods_id;
        private String goods_name;
        private String sub_title;
        private String goods_url;
        private String price;
        private String pre_price;
        private String sale_total;
        private String off_num;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getPrice() {
            return price;
        }

        public String getPre_price() {
            return pre_price;
        }

        public String getSale_total() {
            return sale_total;
        }

        public String getOff_num() {
            return off_num;
        }
    }
}
