package com.melbevan.slzl.android.entity;

/**
 * 公园实体类
 */
public class ParkBean {
}
