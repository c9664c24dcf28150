/*
 * Reflects the progress of a request in the fragment. On start it shows the progress bar and
 * disables the subscribe-all button. On completion it redraws the list, logs the server message
 * and shows it as a toast, then hides the bar and re-enables the button.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.ResourceApi;
import com.gartetor.util.ToastUtils;

import io.vov.vitamio.utils.Log;

class SyncStatusListener implements ResourceApi.ApiCallback {
    final HisSubscripeFragment fragment;

    SyncStatusListener(HisSubscripeFragment owner) {
        fragment = owner;
    }

    @Override
    public void onStart() {
        // Both callbacks skip all UI work once the fragment reports itself unavailable, so a late
        // reply does not touch views that are gone.
        if (!fragment.isUnavailable()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.subscribeAllButton.setEnabled(false);
        }
    }

    @Override
    public void onComplete(int status, String message) {
        if (!fragment.isUnavailable()) {
            fragment.adapter.notifyDataSetChanged();
            Log.d("all", "===============status:" + status + "/message:" + message);
            ToastUtils.showMessage(fragment.activity, message);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.subscribeAllButton.setEnabled(true);
        }
    }
}
