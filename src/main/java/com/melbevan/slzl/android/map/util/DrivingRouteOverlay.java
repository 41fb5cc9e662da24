/*
 * Adapts RouteOverlay to driving routes: setData stores the route in the inherited line, which
 * addToMap and zoomToSpan read.
 */
package com.melbevan.slzl.android.map.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Shows a driving route on the map.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }
}
