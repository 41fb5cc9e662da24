package com.melbevan.slzl.android.entity;

import java.util.List;

/**
 * Parsed from the whole body, so it carries return_data (a list) itself.
 */
public class CompTypeBean {

    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {

        private String type_code;
        private String type_name;

        public String getType_code() {
            return type_code;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
