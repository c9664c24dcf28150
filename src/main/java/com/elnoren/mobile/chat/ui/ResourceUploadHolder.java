package com.elnoren.mobile.chat.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * When the user has moved the map, lists the places around its new centre.
 */
class ResourceUploadHolder implements BaiduMap.OnMapStatusChangeListener {
    final MyLocationListener owner;

    ResourceUploadHolder(MyLocationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        owner.activity.reverseGeocode();
    }
}
