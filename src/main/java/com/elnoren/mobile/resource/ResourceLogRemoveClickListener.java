/*
 * Click handler bound to one ResourceLog that passes it to the adapter callback's onRecentHide,
 * reading the callback when the click happens.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.ui.ResourceLog;

class ResourceLogRemoveClickListener implements View.OnClickListener {
    final MineAdapter adapter;
    final ResourceLog log;

    ResourceLogRemoveClickListener(MineAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onRecentHide(log);
    }
}
