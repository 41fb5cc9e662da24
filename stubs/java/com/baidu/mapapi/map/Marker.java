// Stand-in for the Baidu map SDK's Marker: an icon at a point, shown as an image view on the map
// view; a click on it goes to the map's marker click listener.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final LatLng position;
    final ImageView view;
    private Bundle extraInfo;

    Marker(final BaiduMap map, LatLng position, BitmapDescriptor icon) {
        super(map);
        this.position = position;
        view = new ImageView(map.view.getContext());
        icon.show(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.clickMarker(Marker.this);
            }
        });
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
