/*
 * Holds two counts and a url with plain accessors; the counts are ints, so they read 0 when never
 * set, while url reads null.
 */
package com.melbevan.slzl.android.entity;

public class HeatMapBean {
    private int todayCount;
    private int historyCount;
    private String url;

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
