/*
 * Small Android helpers: checks whether a package is installed through the PackageManager, reads
 * the screen height from the display metrics, and delegates window dimming to PopWindowUtil.
 */
package com.melbevan.slzl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AUtils {

    /**
     * 应用是否已安装
     */
    public static boolean isInstallApp(Context ctx, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is reported as false.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设置窗口背景透明度
     */
    public static void setBackgroundAlpha(Activity act, float bgAlpha) {
        PopWindowUtil.getInstance().setBackgroundAlpha(act, bgAlpha);
    }
}
