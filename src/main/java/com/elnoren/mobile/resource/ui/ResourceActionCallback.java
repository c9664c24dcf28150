/*
 * Shows the fragment's wait view while a DepDataController load runs and hides it when the load
 * ends. The captured resource is then opened only if the load succeeded and an actionHandler is
 * set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceActionCallback implements DepDataController.LoadListener {
    final FolderShelfFragment fragment;
    final Resource resource;

    ResourceActionCallback(FolderShelfFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onLoadStart() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean success) {
        fragment.waitView.setVisibility(View.GONE);
        if (success && fragment.actionHandler != null) {
            fragment.actionHandler.openResource(resource);
        }
    }
}
