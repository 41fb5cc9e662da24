/*
 * Describes one sight of offline guide data with title, content, album, album1 and audio, each
 * with a getter and setter. It is Serializable so a whole sight can go through Java serialization,
 * and all of its fields are Strings, which serialize with no extra work.
 */
package com.melbevan.slzl.android.map.entity;

import java.io.Serializable;

/**
 * One sight of the offline guide data; album is a local file path there.
 */
public class LocalDataBean implements Serializable {

    private String title;
    private String content;
    private String album;
    private String album1;
    private String audio;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum1() {
        return album1;
    }

    public void setAlbum1(String album1) {
        this.album1 = album1;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
