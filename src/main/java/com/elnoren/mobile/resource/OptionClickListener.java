/*
 * Click handler for the option icon on a row. It forwards its bound ResourceLog to the adapter's
 * listener through onOption, reading that listener when clicked.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.ui.ResourceLog;

class OptionClickListener implements View.OnClickListener {
    final ResourceRecentAdapter adapter;
    final ResourceLog log;

    OptionClickListener(ResourceRecentAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onOption(log);
    }
}
