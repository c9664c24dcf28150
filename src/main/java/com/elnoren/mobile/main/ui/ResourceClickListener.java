/*
 * Click handler for a resource row in the search results that hands the captured resource to the
 * adapter's resource resolver. The resolver must be set on the adapter before any click.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceClickListener implements View.OnClickListener {
    final MineSearchAdapter adapter;
    final Resource resource;

    ResourceClickListener(MineSearchAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceResolver.onResourceAction(resource);
    }
}
