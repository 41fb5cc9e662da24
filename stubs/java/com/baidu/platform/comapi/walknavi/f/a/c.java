// Stand-in for a Baidu walking-navigation internal (com.baidu.platform.comapi.walknavi.f.a.c): the
// images (upper, lower) of a route guide kind; the stand-in has no guide images, so 0 (none).
package com.baidu.platform.comapi.walknavi.f.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

public class c {
    public static int[] a(RouteGuideKind kind) {
        return new int[]{0, 0};
    }
}
