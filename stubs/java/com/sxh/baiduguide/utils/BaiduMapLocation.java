// Stand-in for sxh BaiduMapLocation (the Baidu location service wrapper). The device's fix comes from
// the settings slzl.location.lat, slzl.location.lng and slzl.location.city; each start delivers it
// once on the main thread, after the call returns, unless the listener was closed before. Without
// lat/lng settings no fix comes.
package com.sxh.baiduguide.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.HashSet;
import java.util.Set;

public class BaiduMapLocation {
    private final Set<BDLocationListener> listeners = new HashSet<>();

    public void starLocationService(Context context, final BDLocationListener listener) {
        listeners.add(listener);
        String lat = System.getProperty("slzl.location.lat");
        String lng = System.getProperty("slzl.location.lng");
        if (lat == null || lng == null) return;
        final BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
                System.getProperty("slzl.location.city"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) listener.onReceiveLocation(location);
            }
        });
    }

    public void closeService(BDLocationListener listener) {
        listeners.remove(listener);
    }
}
