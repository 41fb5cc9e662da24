/*
 * Describes one question: sid, title, type, a list of key and value options, and val. Only val has
 * a setter, so it is the one field code here can change after parsing.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

public class QuestionDetailBean {

    private String sid;
    private String title;
    private String type;
    private String val;
    private List<OptionsBean> options;

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
