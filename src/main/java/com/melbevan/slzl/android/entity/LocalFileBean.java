/*
 * Describes one local file entry: a display name, a file name, the ints bg_resID and fg_resID, a
 * data_type and an isJD flag, chosen through four constructors, plus an optional LocalDataBean
 * list. Values the chosen constructor skips keep their field defaults, so fg_resID stays 0,
 * data_type 2 and isJD false unless set.
 */
package com.melbevan.slzl.android.entity;

import com.melbevan.slzl.android.map.entity.LocalDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 本地文件实体类
 */
public class LocalFileBean implements Serializable{
    private String name;//名称
    private String filename;//文件名
    /**
     * No constructor fills the list, so it stays null until setList is called.
     */
    private List<LocalDataBean> list;
    private  int bg_resID;
    private  int fg_resID;
    /**
     * Starts at 2; only the five-argument constructor or setData_type changes it.
     */
    private int data_type =2;
    private boolean isJD = false;//是否是景点信息

    public LocalFileBean(String name, String filename, int bg_resID) {
        this.name = name;
        this.filename = filename;
        this.bg_resID = bg_resID;
    }

    /**
     * Same as the three-argument form plus fg_resID; data_type stays 2 and isJD false.
     */
    public LocalFileBean(String name, String filename, int bg_resID, int fg_resID) {
        this.name = name;
        this.filename = filename;
        this.bg_resID = bg_resID;
        this.fg_resID = fg_resID;
    }

    public LocalFileBean(String name, String filename, int bg_resID, int fg_resID, int data_type) {
        this.name = name;
        this.filename = filename;
        this.bg_resID = bg_resID;
        this.fg_resID = fg_resID;
        this.data_type = data_type;
    }

    /**
     * The only constructor that sets isJD; it leaves fg_resID at 0 and data_type at 2.
     */
    public LocalFileBean(String name, String filename, int bg_resID,boolean isJD) {
        this.name = name;
        this.filename = filename;
        this.bg_resID = bg_resID;
        this.isJD = isJD;
    }

    public boolean isJD() {
        return isJD;
    }

    public void setJD(boolean JD) {
        isJD = JD;
    }

    public int getBg_resID() {
        return bg_resID;
    }

    public void setBg_resID(int bg_resID) {
        this.bg_resID = bg_resID;
    }

    public int getFg_resID() {
        return fg_resID;
    }

    public void setFg_resID(int fg_resID) {
        this.fg_resID = fg_resID;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public List<LocalDataBean> getList() {
        return list;
    }

    public void setList(List<LocalDataBean> list) {
        this.list = list;
    }
}
