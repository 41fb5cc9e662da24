/*
 * Declares three private strings with no constructor or accessors, so ordinary code cannot read or
 * set them.
 */
package com.melbevan.slzl.android.entity;

public class MP3Bean {

    private String mp3URL;
    private String mp3Name;
    private String mp3Img;
}
