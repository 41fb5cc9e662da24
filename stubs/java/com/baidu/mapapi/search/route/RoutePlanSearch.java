// Stand-in for the Baidu search SDK's RoutePlanSearch: answers, on the main thread, one straight
// route from the start's location to the end's, or RESULT_NOT_FOUND when either has no location or
// both are the same place. After destroy() no answer is delivered.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        List<WalkingRouteLine> lines = new ArrayList<>();
        if (found(option.from, option.to)) {
            lines.add(new WalkingRouteLine(option.from.getLocation(), option.to.getLocation()));
        }
        final WalkingRouteResult result = new WalkingRouteResult(lines);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = new ArrayList<>();
        if (found(option.from, option.to)) {
            lines.add(new DrivingRouteLine(option.from.getLocation(), option.to.getLocation()));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
    }

    private static boolean found(PlanNode from, PlanNode to) {
        LatLng a = from.getLocation(), b = to.getLocation();
        return a != null && b != null && (a.latitude != b.latitude || a.longitude != b.longitude);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
