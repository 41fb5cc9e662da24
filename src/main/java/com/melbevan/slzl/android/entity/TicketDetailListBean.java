/*
 * Holds the tickets list, each giving quantity, pre_price, ticket_price, sale_total and url as
 * strings; nothing is checked or converted, so prices must be parsed by the caller before they are
 * compared.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class TicketDetailListBean {

    private List<TicketsBean> tickets;

    public List<TicketsBean> getTickets() {
        return tickets;
    }

    public static class TicketsBean {

        private String quantity;
        private String pre_price;
        private String ticket_price;
        private String sale_total;
        private String url;

        public String getQuantity() {
            return quantity;
        }

        public String getPre_price() {
            return pre_price;
        }

        public String getTicket_price() {
            return ticket_price;
        }

        public String getSale_total() {
            return sale_total;
        }

        public String getUrl() {
            return url;
        }
    }
}
