/*
 * Bundles a title string with two int values, icon_res and tv_color, all given to the single
 * constructor and changeable through setters; nothing checks that the ints are valid.
 */
package com.melbevan.slzl.android.entity;

public class IconEntity {
    private String icon_title;
    private int icon_res;
    private int tv_color;

    /**
     * There is no no-argument constructor, so every instance starts from explicit values.
     */
    public IconEntity(String icon_title, int icon_res, int tv_color) {
        this.icon_title = icon_title;
        this.icon_res = icon_res;
        this.tv_color = tv_color;
    }

    public int getTv_color() {
        return tv_color;
    }

    public void setTv_color(int tv_color) {
        this.tv_color = tv_color;
    }

    public String getIcon_title() {
        return icon_title;
    }

    public void setIcon_title(String icon_title) {
        this.icon_title = icon_title;
    }

    public int getIcon_res() {
        return icon_res;
    }

    public void setIcon_res(int icon_res) {
        this.icon_res = icon_res;
    }
}
