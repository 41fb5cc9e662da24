/*
 * Holds one search result as mutable strings, with a getter and setter for every field, so code
 * can build or adjust a result after parsing as well as read it.
 */
package com.melbevan.slzl.android.entity;

/**
 * 城市或公园（搜索结果）
 */
public class MixBean {

    private String id;
    private String name;
    private String type;
    /**
     * is_business, phone and the other fields are all kept as strings; any flag or number in them
     * must be parsed by the reader, who must also allow for null.
     */
    private String is_business;
    private String phone;
    private String ticket_url;
    private String city_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_business() {
        return is_business;
    }

    public void setIs_business(String is_business) {
        this.is_business = is_business;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTicket_url() {
        return ticket_url;
    }

    public void setTicket_url(String ticket_url) {
        this.ticket_url = ticket_url;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
