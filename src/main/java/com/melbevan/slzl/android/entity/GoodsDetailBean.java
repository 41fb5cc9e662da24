/*
 * Read-only holder of one product's detail: name, subtitle, pre_price and price, sales total,
 * link, content and phone, all kept as strings. It is Serializable, so it can travel in a Bundle
 * or Intent extra.
 */
package com.melbevan.slzl.android.entity;

import java.io.Serializable;

public class GoodsDetailBean implements Serializable {

    private String goods_name;
    private String sub_title;
    /**
     * Prices are strings; parse them before comparing or computing with them.
     */
    private String pre_price;
    private String price;
    private String sale_total;
    private String goods_url;
    private String content;
    private String phone;

    public String getGoods_name() {
        return goods_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getPre_price() {
        return pre_price;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_total() {
        return sale_total;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }
}
