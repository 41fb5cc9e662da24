/*
 * Opens the dialer with the number filled in but places no call; NEW_TASK is needed because it
 * starts from the application context.
 */
package com.melbevan.slzl.utils;

import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /**
     * 打开拨号界面
     */
    public static void dial(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }
}
