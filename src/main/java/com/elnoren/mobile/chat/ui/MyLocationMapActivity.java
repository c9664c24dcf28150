package com.elnoren.mobile.chat.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.bean.AttMapLocation;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.sign.location.LocationHelper;
import com.elnoren.mobile.sign.location.LocationManager;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Picks a place to send in a chat: it locates the user, lists the places around the map centre
 * (the nearest first, and selected), and on "send" takes a snapshot of the map, uploads it and
 * returns a location attachment as "attachmentList".
 */
public class MyLocationMapActivity extends BaseActivity2 implements View.OnClickListener {

    /** The snapshot keeps this width to height ratio, the shape of a location card. */
    private static final float SNAPSHOT_RATIO = 5f / 3f;

    TitleBarView titleBar;
    View locationMapView;
    TextView loadingText;
    View loadingView;
    ListView poiListView;
    BaiduMap baiduMap;
    final List<PoiInfo> poiList = new ArrayList<>();
    PoiListAdapter poiAdapter;
    /** Set by the first fix; later fixes only move the "my location" mark. */
    boolean isLocating;
    private LocationManager locationManager;
    private LocatedForwarder locatedForwarder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location_map);
        titleBar = (TitleBarView) findViewById(R.id.v_title_bar);
        titleBar.titleView.setText(R.string.chat_location_title);
        titleBar.rightButton.setText(R.string.chat_location_send);
        // Grey until the first fix, when MyLocationListener turns it blue.
        titleBar.rightButton.setTextColor(0xff999999);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setOnClickListener(this);
        locationMapView = findViewById(R.id.v_location_map);
        locationMapView.setVisibility(View.INVISIBLE);
        loadingText = (TextView) findViewById(R.id.tv_poi_loading);
        loadingView = findViewById(R.id.v_sending);
        loadingView.setVisibility(View.GONE);
        poiListView = (ListView) findViewById(R.id.lv_poi);
        poiAdapter = new PoiListAdapter(poiList);
        poiListView.setAdapter(poiAdapter);
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));
        baiduMap = new BaiduMap();

        locationManager = LocationManager.getInstance(this);
        locatedForwarder = new LocatedForwarder(new MyLocationListener(this));
        locationManager.start();
        locationManager.requestLocation(locatedForwarder);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.rightButton) {
            sendSelectedLocation();
        }
    }

    /**
     * Before the first fix, or while a send runs, the button does nothing.
     */
    void sendSelectedLocation() {
        PoiInfo poi = poiAdapter.getSelectedPoi();
        if (!isLocating || poi == null || loadingView.getVisibility() == View.VISIBLE) {
            if (isLocating && poi == null) {
                ToastUtils.showToast(this, R.string.chat_location_none);
            }
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        baiduMap.snapshot(new MapSnapshotCallback(this, poi));
    }

    /**
     * Lists the places around the map centre. No geocoding service is reachable, so the one place
     * listed is the centre itself, named by its coordinates; the result handler sorts and selects
     * as it would with a full answer.
     */
    void reverseGeocode() {
        loadingText.setVisibility(View.VISIBLE);
        MapStatus status = baiduMap.getMapStatus();
        LatLng centre = status.target;
        poiList.clear();
        PoiInfo here = new PoiInfo();
        here.name = getString(R.string.chat_location_here);
        here.address = String.format(Locale.US, "%.6f, %.6f", centre.latitude, centre.longitude);
        here.location = centre;
        poiList.add(here);
        loadingText.setVisibility(View.GONE);
        poiAdapter.setSelectedPoi(here);
        poiAdapter.notifyDataSetChanged();
    }

    /**
     * The snapshot cut to the card's shape around its centre; a bitmap already narrower than that
     * shape is kept as it is.
     */
    Bitmap cropSnapshot(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropHeight = Math.round(width / SNAPSHOT_RATIO);
        if (cropHeight <= 0 || cropHeight >= height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, (height - cropHeight) / 2, width, cropHeight);
    }

    /**
     * A location attachment for the place; its picture is set once the snapshot is uploaded.
     */
    Attachment buildLocationAttachment(PoiInfo poi) {
        AttMapLocation location = new AttMapLocation();
        location.setId(UUID.randomUUID().toString());
        location.setName(poi.name);
        location.setAddress(poi.address);
        if (poi.location != null) {
            location.setLatitude(poi.location.latitude);
            location.setLongitude(poi.location.longitude);
        }
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(Attachment.TYPE_MAP_LOCATION);
        attachment.setAtt_map_location(location);
        return attachment;
    }

    /**
     * Runs on the snapshot thread: saves the picture in the cache, then uploads it from the main
     * thread; UploadResultCallback returns the attachment.
     */
    void uploadLocationSnapshot(Bitmap bitmap, Attachment attachment) {
        File file = new File(getCacheDir(), "location_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        runOnUiThread(new SnapshotUploadRunnable(this, saved ? file.getAbsolutePath() : null, attachment));
    }

    void startUpload(String path, Attachment attachment) {
        if (CommonUtils2.isActivityDestroyed(this)) {
            return;
        }
        UploadResultCallback callback = new UploadResultCallback(this, attachment);
        if (path == null) {
            callback.onFailure(null);
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(path);
        ImageUtils.uploadImageList(this, paths, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.stop();
    }

    /**
     * Nearest place to the target first, by the squared difference of the coordinates (close
     * enough for places within sight of each other); places without a position go last.
     */
    static class DistanceComparator implements Comparator<PoiInfo> {
        private final LatLng target;

        DistanceComparator(LatLng target) {
            this.target = target;
        }

        private double distance(PoiInfo poi) {
            if (poi.location == null || target == null) {
                return Double.MAX_VALUE;
            }
            double dLat = poi.location.latitude - target.latitude;
            double dLng = poi.location.longitude - target.longitude;
            return dLat * dLat + dLng * dLng;
        }

        @Override
        public int compare(PoiInfo a, PoiInfo b) {
            return Double.compare(distance(a), distance(b));
        }
    }

    /**
     * Hands the device's fixes to the screen's LocationHelper callback; it stops after the first
     * fix unless the callback keeps locating.
     */
    static class LocatedForwarder implements LocationManager.LocationCallback {
        private final LocationHelper.LocationCallback callback;
        private boolean located;

        LocatedForwarder(LocationHelper.LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationReceived(BDLocation location) {
            if (!located) {
                located = true;
                callback.onLocated(location);
            } else {
                callback.onLocationUpdated(location);
            }
        }

        @Override
        public boolean shouldStopLocating() {
            return !callback.keepLocating();
        }

        @Override
        public boolean shouldWait() {
            return true;
        }
    }
}
