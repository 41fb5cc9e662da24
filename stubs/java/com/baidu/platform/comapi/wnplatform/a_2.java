// Stand-in for a Baidu navigation-platform internal (com.baidu.platform.comapi.wnplatform.a_2): the
// platform singleton; c() is the marker label mode (2: show the number).
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public int c() {
        return 2;
    }
}
