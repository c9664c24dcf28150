/*
 * Click handler for a row's delete button. It passes its bound ResourceLog to the adapter's
 * listener through onDelete, and does nothing while no listener has been set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.ui.ResourceLog;

class DeleteClickListener implements View.OnClickListener {
    final ResourceRecentAdapter adapter;
    final ResourceLog log;

    DeleteClickListener(ResourceRecentAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDelete(log);
        }
    }
}
