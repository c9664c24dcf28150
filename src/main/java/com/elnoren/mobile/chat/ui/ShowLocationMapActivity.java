/*
 * onCreate reads the place from the intent, fills the name, address, coordinate and picture views,
 * and centres the map on it. It then starts the shared location manager with a MapLocationListener
 * for this screen. When no place was passed, onCreate returns before any location work, so
 * locationManager stays null and onDestroy stops nothing. Otherwise onDestroy stops the manager
 * that onCreate started.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.bean.AttMapLocation;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.sign.location.LocationManager;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.Locale;

/**
 * Shows a place sent in a chat (the "mapLocation" extra): the map picture taken when it was sent,
 * its name, address and coordinates, with the map centred on it and the user's own position
 * marked as fixes come in.
 */
public class ShowLocationMapActivity extends BaseActivity2 {

    BaiduMap baiduMap;
    /**
     * Null when the intent carried no "mapLocation" extra; every step after the early return
     * relies on it being set.
     */
    AttMapLocation location;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location_map);
        location = getIntent().getParcelableExtra("mapLocation");
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.v_title_bar);
        titleBar.titleView.setText(R.string.chat_location_show_title);
        TextView nameView = (TextView) findViewById(R.id.tv_location_name);
        TextView addressView = (TextView) findViewById(R.id.tv_location_address);
        TextView coordinateView = (TextView) findViewById(R.id.tv_location_coordinate);
        ImageView snapshotView = (ImageView) findViewById(R.id.iv_location_snapshot);
        baiduMap = new BaiduMap();
        if (location == null) {
            // An attachment without a place: the screen says so and locates nothing.
            nameView.setText(R.string.chat_location_unknown);
            addressView.setVisibility(View.GONE);
            coordinateView.setVisibility(View.GONE);
            snapshotView.setVisibility(View.GONE);
            return;
        }
        nameView.setText(location.getName());
        // An empty or null address hides its line instead of showing a blank row.
        if (TextUtils.isEmpty(location.getAddress())) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setText(location.getAddress());
        }
        // Locale.US keeps the decimal point a dot in every device language, with six decimals:
        // 39.9042 and 116.4074 show as "39.904200, 116.407400".
        coordinateView.setText(String.format(Locale.US, "%.6f, %.6f",
                location.getLatitude(), location.getLongitude()));
        // Without a picture URL, the snapshot view is hidden rather than left empty.
        if (TextUtils.isEmpty(location.getIconUrl())) {
            snapshotView.setVisibility(View.GONE);
        } else {
            ImageUtils.loadImage(snapshotView, location.getIconUrl());
        }
        // Zoom level 17, centred on the sent place's latitude and longitude.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 17.0F));
        // Kept in a field so that onDestroy stops this same manager.
        locationManager = LocationManager.getInstance(this);
        locationManager.start();
        locationManager.requestLocation(new MapLocationListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for a missing place.
        if (locationManager != null) {
            locationManager.stop();
        }
    }
}
