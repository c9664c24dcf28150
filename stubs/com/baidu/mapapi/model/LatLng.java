// Stand-in for a map point of the Baidu map SDK (not on Maven Central).
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
