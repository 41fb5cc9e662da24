/*
 * Holds a list of ticket rows with park_id, park_name, ticket_price, sale_total and star strings;
 * park_id is text here, unlike the int ids of the shop list types.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class TicketListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String park_id;
        private String park_name;
        private String ticket_price;
        private String sale_total;
        private String star;

        public String getPark_id() {
            return park_id;
        }

        public String getPark_name() {
            return park_name;
        }

        public String getTicket_price() {
            return ticket_price;
        }

        public String getSale_total() {
            return sale_total;
        }

        public String getStar() {
            return star;
        }
    }
}
