/*
 * Holds the detail of one news item. return_data carries its cover, title, content and time, all
 * as strings with read-only getters.
 */
package com.melbevan.slzl.android.entity;

/**
 * Parsed from the whole body, so it carries return_data itself.
 */
public class AcMsgDetailBean {

    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    /**
     * Field names must match the keys inside return_data for the parser to fill them.
     */
    public static class ReturnDataBean {

        private String cover;
        private String title;
        private String content;
        private String time;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
