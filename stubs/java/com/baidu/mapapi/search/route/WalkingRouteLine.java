// Stand-in for the Baidu search SDK's WalkingRouteLine: a planned route from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(LatLng start, LatLng end) {
        super(start, end);
    }
}
