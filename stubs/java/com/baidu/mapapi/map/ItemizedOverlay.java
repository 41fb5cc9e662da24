// Stand-in for the Baidu map SDK's ItemizedOverlay: a group of overlays added to one map view.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    private final MapView mapView;
    private final List<Overlay> items = new ArrayList<>();

    /** The default marker image is not used: every item brings its own icon. */
    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(OverlayOptions options) {
        items.add(mapView.getMap().addOverlay(options));
    }

    public void removeAll() {
        for (Overlay item : items) item.remove();
        items.clear();
    }
}
