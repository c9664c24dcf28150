/*
 * Receives reverse-geocoding results for the location map screen and refills its list of nearby
 * places. The places in a result are sorted by distance from the current map center and copied
 * into the activity's list. The first one is then preselected in the adapter, and the adapter is
 * told to redraw. Forward geocoding results cause no action.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import java.util.Collections;
import java.util.List;

class GeoCoderResultListener implements OnGetGeoCoderResultListener {
    final MyLocationMapActivity activity;

    GeoCoderResultListener(MyLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The result can arrive after the screen has been destroyed, so stop before touching any
        // of its views.
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }

        activity.loadingText.setVisibility(View.GONE);
        // The old list is cleared even when the search failed, so a failure leaves an empty list
        // rather than stale places.
        activity.poiList.clear();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详情请通过error code定位相关问题
            ToastUtils.showToast(activity, "地址查询失败！");
        }
        // A failed result still reaches this point; with a null result nothing is added and the
        // list stays empty.
        List<PoiInfo> poiInfos = result == null ? null : result.getPoiList();
        if (poiInfos != null) {
            // The comparator is built from the map center at this moment, so the nearest place
            // ends up first and becomes the preselected one below.
            Collections.sort(poiInfos, new MyLocationMapActivity.DistanceComparator(activity.baiduMap.getMapStatus().target));
            activity.poiList.addAll(poiInfos);
        }
        if (!activity.poiList.isEmpty()) {
            activity.poiAdapter.setSelectedPoi(activity.poiList.get(0));
        }
        activity.poiAdapter.notifyDataSetChanged();
    }
}
