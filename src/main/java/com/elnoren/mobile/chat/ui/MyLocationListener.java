/*
 * Handles a location fix for the location map screen. Each fix is cached and moves the user's
 * position marker. Only on the first fix does it also center the map, start the reverse geocode,
 * register the map status listener and reveal the map. The activity's isLocating flag records that
 * the first fix has been handled.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.elnoren.mobile.sign.location.LocationHelper;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;

class MyLocationListener implements LocationHelper.LocationCallback {
    final MyLocationMapActivity activity;

    MyLocationListener(MyLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(BDLocation location) {
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }

        // The position is stored as JSON under "sp_my_location_data", so it survives this screen.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        //缓存当前位置
        PrefsUtils.putValue(activity, "sp_my_location_data",
                JsonParser.getInstance().toJson(latLng));

        // The direction is fixed at 0, and the accuracy circle uses the radius of the fix.
        MyLocationData currentLocation = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(0)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();

        activity.baiduMap.setMyLocationData(currentLocation);
        // Runs once: isLocating is set at the end of this block, so later fixes only update the
        // marker.
        if (!activity.isLocating) {
            activity.titleBar.rightButton.setTextColor(0xff0099ff);

            // Centers on the fix at zoom level 18, and the reverse geocode that follows searches
            // around this new center.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 18.0F);
            activity.baiduMap.setMapStatus(update);

            activity.reverseGeocode();
            activity.baiduMap.setOnMapStatusChangeListener(new ResourceUploadHolder(this));

            activity.locationMapView.setVisibility(View.VISIBLE);
            activity.isLocating = true;
        }
    }

    @Override
    public void onLocationUpdated(BDLocation bdLocation) {

    }

    @Override
    public boolean keepLocating() {
        return false;
    }
}
