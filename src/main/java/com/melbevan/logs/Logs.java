/*
 * Static wrappers over android.util.Log: d(msg) logs under the shared TAG, while the two-argument
 * forms log under the caller's tag.
 */
package com.melbevan.logs;

import android.util.Log;

public class Logs {

    private static final String TAG = "slzl";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
