// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final float zoomBy;
    final List<LatLng> span;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy, List<LatLng> span) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.span = span;
    }
}
