/*
 * Describes one menu entry by code, name and icon strings; the one-argument constructor sets only
 * menu_code and leaves name and icon null.
 */
package com.melbevan.slzl.android.entity;

public class MenuBean {

    private String menu_code;
    private String menu_name;
    private String menu_icon;

    public MenuBean() {
    }

    public MenuBean(String menu_code) {
        this.menu_code = menu_code;
    }

    public String getMenu_code() {
        return menu_code;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_icon() {
        return menu_icon;
    }
}
