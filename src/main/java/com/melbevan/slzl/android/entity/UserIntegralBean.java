/*
 * Holds integral_list, whose entries give title, type, num, balance and time as strings; num and
 * balance stay text, so any sum or sort must parse them and allow for null.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class UserIntegralBean {

    private List<IntegralListBean> integral_list;

    public List<IntegralListBean> getIntegral_list() {
        return integral_list;
    }

    public static class IntegralListBean {

        private String title;
        private String type;
        private String num;
        private String balance;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getNum() {
            return num;
        }

        public String getBalance() {
            return balance;
        }

        public String getTime() {
            return time;
        }
    }
}
