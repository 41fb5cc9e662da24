package com.melbevan.slzl.android.map.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sxh.baiduguide.utils.BaiduMapLocation;

/**
 * One location fix per call: beforeLocation() first, then onLocation() with the first fix of the
 * location service, which is stopped right after.
 */
public class LocationUtil {
    private Context context;

    public LocationUtil(Context context) {
        this.context = context;
    }

    public void getLocation(final LocationListener listener) {
        listener.beforeLocation();
        final BaiduMapLocation mapLocation = new BaiduMapLocation();
        mapLocation.starLocationService(context, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mapLocation.closeService(this);
                listener.onLocation(location);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
    }

    public interface LocationListener {
        void beforeLocation();

        void onLocation(BDLocation location);
    }
}
