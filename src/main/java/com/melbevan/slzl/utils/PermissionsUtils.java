/*
 * Permission helpers. isGranted checks the results array of a permission request; hasPermission
 * checks the current state of each named permission; gotoSetting opens this app's system details
 * page.
 */
package com.melbevan.slzl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    /**
     * True when there are results and all of them are granted.
     */
    public static boolean isGranted(int[] grantResults) {
        // An empty results array counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context ctx, String... permissions) {
        // Called with no permissions, the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开应用详情设置页
     */
    public static void gotoSetting(Activity act) {
        // The "package" scheme with this app's name makes the settings screen open on this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", act.getPackageName(), null));
        act.startActivity(intent);
    }
}
