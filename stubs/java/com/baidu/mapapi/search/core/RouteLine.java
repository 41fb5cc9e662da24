// Stand-in for a route line of the Baidu search SDK: the points a route passes, start to end.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteLine {
    private final List<LatLng> points;

    protected RouteLine(LatLng start, LatLng end) {
        points = Arrays.asList(start, end);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
