/*
 * Receives the map snapshot taken for a chosen place. If the activity is still alive, it hands the
 * bitmap to a new background thread, which crops it, builds the attachment for the place and
 * uploads both.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.PoiInfo;
import com.gartetor.util.CommonUtils2;

class MapSnapshotCallback implements BaiduMap.SnapshotReadyCallback {
    final MyLocationMapActivity activity;
    final PoiInfo poiInfo;
    MapSnapshotCallback(MyLocationMapActivity activity, PoiInfo poiInfo) {
        this.activity = activity;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        new Thread(new SnapshotSaveTask(this, bitmap)).start();

    }
}
