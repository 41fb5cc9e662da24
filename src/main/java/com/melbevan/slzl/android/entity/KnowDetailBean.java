/*
 * Carries one knowledge detail as read-only strings: three title forms, alias, type4, cover,
 * content and audio. With no setters or constructor arguments, fields stay null unless something
 * writes the private fields directly, such as a reflective JSON parser.
 */
package com.melbevan.slzl.android.entity;

public class KnowDetailBean {

    private String title;
    private String en_title;
    private String latin_title;
    private String alias;
    private String type4;
    private String cover;
    private String content;
    private String audio;

    public String getTitle() {
        return title;
    }

    public String getEn_title() {
        return en_title;
    }

    public String getLatin_title() {
        return latin_title;
    }

    public String getAlias() {
        return alias;
    }

    public String getType4() {
        return type4;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public String getAudio() {
        return audio;
    }
}
