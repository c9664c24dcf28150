/*
 * Passes its bound resource to the adapter's folder option listener as the first action; that
 * listener must be set before a tap.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceFirstActionListener implements View.OnClickListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceFirstActionListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.folderOptionListener.onFirstAction(resource);
    }
}
