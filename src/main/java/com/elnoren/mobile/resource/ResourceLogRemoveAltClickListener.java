/*
 * Click handler bound to one ResourceLog. It asks the adapter's callback to hide that log through
 * onRecentHide, the same call ResourceLogRemoveClickListener makes.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.ui.ResourceLog;

class ResourceLogRemoveAltClickListener implements View.OnClickListener {
    final MineAdapter adapter;
    final ResourceLog log;

    ResourceLogRemoveAltClickListener(MineAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onRecentHide(log);
    }
}
