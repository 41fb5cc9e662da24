package com.melbevan.slzl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpdateUtil {

    /**
     * True when the server's version number is greater than the installed versionCode.
     */
    public static boolean isUpdate(Context ctx, String version_number) {
        try {
            int current = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            return Integer.parseInt(version_number.trim()) > current;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
