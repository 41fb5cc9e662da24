// Stand-in for the Baidu map SDK's GeoPoint (com.baidu.mapapi.model.inner): a latitude/longitude point.
package com.baidu.mapapi.model.inner;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
