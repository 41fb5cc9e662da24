package com.melbevan.slzl.android.map.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.melbevan.slzl.R;

import java.util.List;

/**
 * Shows a driving route on the map: the route line with a marker at its start and at its end.
 */
public class DrivingRouteOverlay {
    private BaiduMap baiduMap;
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        List<LatLng> points = line.getPoints();
        baiduMap.addOverlay(new PolylineOptions().points(points));
        baiduMap.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
    }

    /**
     * Centres and zooms the map so that the whole route is in view.
     */
    public void zoomToSpan() {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newSpan(line.getPoints()));
    }
}
