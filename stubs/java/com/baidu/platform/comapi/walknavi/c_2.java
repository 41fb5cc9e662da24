// Stand-in for a Baidu walking-navigation internal (com.baidu.platform.comapi.walknavi.c_2): the
// navigation singleton, whose t() holds the map view the navigation overlays draw on.
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final b map = new b();

    public static c_2 a() {
        return INSTANCE;
    }

    public b t() {
        return map;
    }

    /** Holder of the navigation map view (none until navigation shows one). */
    public static class b {
        public MapView mapView;

        public MapView a() {
            return mapView;
        }
    }
}
