/*
 * Root path of external storage with a trailing slash, read once when the class loads.
 */
package com.melbevan.utils;

import android.os.Environment;

public class FileUtil {

    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
}
