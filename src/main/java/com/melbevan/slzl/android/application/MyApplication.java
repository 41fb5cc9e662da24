package com.melbevan.slzl.android.application;

import android.app.Application;

import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.Utils;

/**
 * Holds the app-wide state: login flag, chosen city, location fix and the guide play mode.
 */
public class MyApplication extends Application {
    /**
     * 1: guide map mode ("dl"), 0: attraction mode ("jd")
     */
    public static int isplay;
    private static boolean isLogin;
    private static String mCity = "";
    private static double lat;
    private static double lng;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // The guide data of a park is unpacked into GUIDE_ROOT_DIR + PARK_ID + "/".
        Constans.GUIDE_ROOT_DIR = getExternalCacheDir() + "/download/";
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        MyApplication.isLogin = isLogin;
    }

    public static String getmCity() {
        return mCity;
    }

    public static void setmCity(String mCity) {
        MyApplication.mCity = mCity;
    }

    public static double getLat() {
        return lat;
    }

    public static void setLat(double lat) {
        MyApplication.lat = lat;
    }

    public static double getLng() {
        return lng;
    }

    public static void setLng(double lng) {
        MyApplication.lng = lng;
    }
}
