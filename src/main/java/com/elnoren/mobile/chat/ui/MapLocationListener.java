/*
 * Location callback that moves the map activity's my-location marker to each fix, using the fix
 * radius as the accuracy and a fixed direction of zero.
 */
package com.elnoren.mobile.chat.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.elnoren.mobile.sign.location.LocationManager;

class MapLocationListener implements LocationManager.LocationCallback {
    final ShowLocationMapActivity activity;

    MapLocationListener(ShowLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // Fixes that arrive after the activity is destroyed are dropped.
        if (!com.gartetor.util.CommonUtils2.isActivityDestroyed(activity)) {
            MyLocationData locData = new com.baidu.mapapi.map.MyLocationData.Builder().accuracy(location.getRadius()).direction(0.0f).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            activity.baiduMap.setMyLocationData(locData);
        }
    }

    /**
     * POI results are ignored.
     */
    @Override
    public void onPoiReceived(BDLocation location) {
    }

    @Override
    public boolean shouldStopLocating() {
        // Always returns false, so locating keeps running.
        return false;
    }
}
