// Stand-in for the Baidu search SDK's PoiSearch. Places come from a JSON file (setting slzl.poi.file,
// default stubs/data/poi.json): those within the radius whose name holds the keyword, 10 per page
// (pageNum from 0), answered on the main thread.
package com.baidu.mapapi.search.poi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub searches a local JSON file instead of Baidu's online place search, so an unreadable or
 * missing file simply gives an empty page, reported as RESULT_NOT_FOUND, rather than a network
 * error.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        float[] distance = new float[1];
        for (PoiInfo poi : readPlaces()) {
            Location.distanceBetween(option.location.latitude, option.location.longitude,
                    poi.location.latitude, poi.location.longitude, distance);
            if (poi.name.contains(option.keyword) && distance[0] <= option.radius) found.add(poi);
        }
        int from = Math.min(option.pageNum * 10, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + 10, found.size()))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
    }

    private static PoiInfo[] readPlaces() {
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("slzl.poi.file", "stubs/data/poi.json")), "UTF-8")) {
            return new Gson().fromJson(in, PoiInfo[].class);
        } catch (IOException e) {
            return new PoiInfo[0];
        }
    }
}
