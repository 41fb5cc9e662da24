/*
 * Shows a short toast through the application context from Utils, so Utils.init must run first.
 */
package com.melbevan.slzl.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
