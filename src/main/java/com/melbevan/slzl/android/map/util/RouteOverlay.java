package com.melbevan.slzl.android.map.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.melbevan.slzl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a route on the map: the route line with a marker at its start and at its end.
 */
class RouteOverlay {
    private BaiduMap baiduMap;
    RouteLine line;
    private List<Overlay> overlays = new ArrayList<>();

    RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void addToMap() {
        List<LatLng> points = line.getPoints();
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))));
    }

    /**
     * Centres and zooms the map so that the whole route is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng p : line.getPoints()) {
            bounds.include(p);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    /**
     * Takes off what addToMap added (nothing when no route was added).
     */
    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }
}
