/*
 * Sends each click straight to onItemClick of adapter.clickListener with its bound resource. With
 * no guard, that listener must be assigned before any click.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceOpenListener implements View.OnClickListener {
    final ResourceAdapter adapter;
    final Resource resource;
    
    ResourceOpenListener(ResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }
    
    @Override
    public void onClick(View view) {
        adapter.clickListener.onItemClick(resource);
    }
}
