// Stand-in for a Baidu navigation-platform internal (com.baidu.platform.comapi.wnplatform.c.a): debug log.
package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
