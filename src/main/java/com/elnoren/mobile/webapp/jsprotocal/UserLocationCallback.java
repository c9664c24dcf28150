/*
 * Turns a location result into the JSON the page expects and posts it to UserLocationHandler's
 * Handler, so triggerJs runs on that Handler's thread. A location gives result 1 with latitude and
 * longitude; a null location or a failure gives result 0 with an error message.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.baidu.location.BDLocation;
import com.elnoren.mobile.sign.location.LocationManager;

import org.json.JSONObject;

class UserLocationCallback implements LocationManager.LocationCallback{
    final UserLocationHandler owner;
    final LocationManager locationManager;

    UserLocationCallback(UserLocationHandler owner, LocationManager locationManager) {
        this.owner = owner;
        this.locationManager = locationManager;
    }

    @Override
    public boolean shouldWait() {
        // Always answers true to LocationManager.
        return true;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        try {
            JSONObject jo = new JSONObject();
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                jo.put("result", 1);
                jo.put("latitude", latitude);
                jo.put("longitude", longitude);
            } else {
                jo.put("result", 0);
                jo.put("errMsg", "无法获取到位置信息");
            }
            // The manager is not stopped here, unlike in onLocationFailed.
            owner.handler.post(new LocationSuccessPost(this, jo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationFailed(BDLocation location) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("result", 0);
            jo.put("errMsg", "无法获取到位置信息");
            owner.handler.post(new LocationFailPost(this, jo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stop runs after the post is queued, and also when building the JSON threw.
        locationManager.stop();
    }
}
