/*
 * Passes a remove tap for one grid item to the adapter's removeListener, at most once per 500 ms
 * across the whole adapter. The shared clickEnabled flag is cleared on the tap, and
 * ResetClickFlagTask sets it back.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.app.AppInfo;

class AppRemoveClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final AppInfo appInfo;
    final int position;

    AppRemoveClickListener(SubscriptionAdapter adapter, AppInfo appInfo, int position) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickEnabled) {
            adapter.clickEnabled = false;
            v.postDelayed(new ResetClickFlagTask(this), 500L);
            if (adapter.removeListener != null) {
                adapter.removeListener.onAppRemove(appInfo, position);
            }
        }
    }
}
