/*
 * Click handler bound per row by SystemAppAdapter that reports the row's resource to the adapter's
 * OnMoveListener; if no listener was set, the click throws NullPointerException.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class MoveResourceClickListener implements View.OnClickListener {
    final SystemAppAdapter adapter;
    final Resource resource;
    MoveResourceClickListener(SystemAppAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMove(resource);
    }
}
