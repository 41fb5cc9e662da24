/*
 * Read-only holder of one health article's detail: cover, title, content and time, all strings.
 */
package com.melbevan.slzl.android.entity;

public class HealthDetailBean {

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
