/*
 * Same check as AUtils, using the application context from Utils, so Utils.init must have run.
 */
package com.melbevan.slzl.utils;

public class AppUtils {

    public static boolean isInstallApp(String packageName) {
        return AUtils.isInstallApp(Utils.getContext(), packageName);
    }
}
