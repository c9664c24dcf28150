/*
 * Shows ClearDownloadActivity's wait view while ClearCacheService calculates sizes and hides it
 * when they arrive, storing the data as given, even null.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.main.Model.ClearCacheData;
import com.elnoren.mobile.settings.ClearCacheService;

class ClearDownloadDataCallback implements ClearCacheService.ClearCacheListener {

    final ClearDownloadActivity activity;

    ClearDownloadDataCallback(ClearDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCalculateStart() {
        activity.waitView.setVisibility(View.VISIBLE);
    }

    /**
     * Busy notifications are ignored, so the wait view keeps its current state.
     */
    @Override
    public void onBusy() {
    }

    @Override
    public void onSizeReady(ClearCacheData data) {
        activity.waitView.setVisibility(View.GONE);
        activity.cacheData = data;
    }
    
}
