package com.melbevan.slzl.android.entity;

/**
 * Parsed from the whole body, so it carries return_data itself.
 */
public class LoginBean {

    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {

        private String session_id;

        public String getSession_id() {
            return session_id;
        }
    }
}
