/*
 * Gives RouteOverlay a walking route: the map goes to the superclass, and setData stores the route
 * in the inherited line field.
 */
package com.melbevan.slzl.android.map.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Shows a walking route on the map.
 */
public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        this.line = line;
    }
}
