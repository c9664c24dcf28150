/*
 * Click handler bound to one ResourceLog. It reports that log through onRecentClick on the
 * adapter's callback, and does nothing while no callback is set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.ui.ResourceLog;

class ResourceLogSelectListener implements View.OnClickListener {
    final MineAdapter adapter;
    final ResourceLog log;

    ResourceLogSelectListener(MineAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback != null) {
            adapter.callback.onRecentClick(log);
        }
    }
}
