/*
 * Shows the fragment's progress bar while a resource's data loads, then hides it and opens the
 * clicked resource through the fragment's opener.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceOpenCallback implements DepDataController.LoadListener {
    final HisSubscripeFragment owner;
    final Resource resource;

    ResourceOpenCallback(HisSubscripeFragment owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onLoadStart() {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean result) {
        owner.progressBar.setVisibility(View.GONE);
        // The resource is opened only on success; the progress bar is hidden in either case.
        if (result) {
            owner.resourceManager.openResource(resource);
        }
    }
}
