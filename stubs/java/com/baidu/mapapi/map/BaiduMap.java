// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, map status (centre and zoom), the
// user's location and the marker click listener of one MapView, which shows them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays, centre, zoom and user location of one MapView and makes that view rebuild or
 * redraw after each change.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    LatLng target = new LatLng(32.3942, 119.4129);
    float zoom = 12;
    boolean myLocationEnabled;
    MyLocationData myLocation;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The stand-in draws only the normal map. */
    public void setMapType(int type) {
    }

    public void clear() {
        overlays.clear();
        view.refresh();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            double minLat = update.bounds.southwest.latitude, maxLat = update.bounds.northeast.latitude;
            double minLng = update.bounds.southwest.longitude, maxLng = update.bounds.northeast.longitude;
            int w = view.getWidth() > 0 ? view.getWidth() : 400;
            int h = view.getHeight() > 0 ? view.getHeight() : 400;
            // pixels per degree that fit the span into 80% of the view
            double scale = Math.min(w * 0.8 / (maxLng - minLng), h * 0.8 / (maxLat - minLat));
            target = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
            zoom = (float) (Math.log(scale * 360 / 256) / Math.log(2));
        }
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        zoom = Math.max(3, Math.min(21, zoom + update.zoomBy));
        view.requestLayout();
        view.invalidate();
    }

    /**
     * Applies the change at once, unlike the SDK, which animates it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        if (markerClickListener == listener) markerClickListener = null;
    }

    void clickMarker(Marker marker) {
        if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
    }
}
