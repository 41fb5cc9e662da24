package com.melbevan.slzl.consts;

/**
 * 全局变量：当前公园、登录会话、版本更新
 */
public class Constans {

    public static String PARK_ID;
    public static String PARK_NAME;
    public static String PARK_PHONE;
    public static String TICKET_URL;

    public static String SESSION_ID = "";

    public static boolean hasUpdate;
    public static String updateUrl;

    /**
     * Root of the downloaded guide data (getExternalCacheDir() + "/download/"), set by
     * MyApplication at start, so that it is the directory getJson and PlayerServices read.
     */
    public static String GUIDE_ROOT_DIR;
}
