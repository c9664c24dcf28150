/*
 * Updates the detail screen's subscribe text from a toggle result: when selected it shows the done
 * text in grey and drops the click handler so it cannot be pressed again; otherwise it shows the
 * action text in blue and makes the activity the click handler.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.graphics.Color;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;

class CloudFileDescriptionListener implements ResourceManager.ResourceToggleCallback {

    final CloudFileDetailActivity activity;

    CloudFileDescriptionListener(CloudFileDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onToggled(String key1, String key2, boolean selected) {
        if (selected) {
            activity.subscribeText.setText(activity.getString(R.string.cloud_described));
            activity.subscribeText.setTextColor(Color.parseColor("#aaaaaa"));
            activity.subscribeText.setOnClickListener(null);
            return;
        }
        activity.subscribeText.setText(activity.getString(R.string.cloud_describe));
        activity.subscribeText.setTextColor(Color.parseColor("#0099ff"));
        activity.subscribeText.setOnClickListener(activity);
    }
}
