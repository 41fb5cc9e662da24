/*
 * Holds a tab's title and int type, both set through setters; no getters are declared here.
 */
package com.melbevan.slzl.android.entity;

public class SortTabBean {

    private String title;
    private int type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
