/*
 * Receives cache-size events from ClearCacheService for ClearCacheActivity. It shows a blocking
 * wait view while sizes are calculated, then hides it and displays the formatted system and
 * download sizes.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.bookshelf.imports.FileSizeFormatter;
import com.elnoren.mobile.main.Model.ClearCacheData;
import com.elnoren.mobile.settings.ClearCacheService;

class ClearCacheDataCallback implements ClearCacheService.ClearCacheListener {

    final ClearCacheActivity activity;

    ClearCacheDataCallback(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCalculateStart() {
        // A clickable wait view consumes touches, so the controls beneath it cannot be used while
        // the calculation runs.
        activity.waitView.setClickable(true);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBusy() {
    }

    @Override
    public void onSizeReady(ClearCacheData data) {
        activity.waitView.setClickable(false);
        activity.waitView.setVisibility(View.GONE);
        // With null data the wait view is still hidden, but cacheData and both size labels keep
        // their previous values.
        if (data != null) {
            activity.cacheData = data;
            activity.systemRightView.setText(""
                    + FileSizeFormatter.formatSize(data.getSystemSize()));
            activity.downloadRightView.setText(""
                    + FileSizeFormatter.formatSize(data.getDownloadSize()));
        }
    }
    
}
