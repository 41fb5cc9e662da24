package com.melbevan.slzl.utils;

import android.content.Context;

/**
 * Holds the application context for the utils that take no Context. MyApplication calls init.
 */
public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
