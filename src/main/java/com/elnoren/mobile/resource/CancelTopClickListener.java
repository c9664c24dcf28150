/*
 * Click handler for the cancel-top action button. It hands its bound ResourceLog to the adapter's
 * listener through onOption, the same callback the option icon uses.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.ui.ResourceLog;

class CancelTopClickListener implements View.OnClickListener {
    final ResourceRecentAdapter adapter;
    final ResourceLog log;

    CancelTopClickListener(ResourceRecentAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onOption(log);
    }
}
