/*
 * Handles the subscription adapter's row actions for the fragment, and only onOpen has a body.
 * onOpen first requires the real-name check to pass. It then passes the resource and the
 * fragment's activity to the resource manager's deleteResource, together with a FolderOpListener
 * that redraws the fragment's list on success.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class ResourceActionListener implements SubscriptionAdapter.OperationListener {
    final HisSubscripeFragment fragment;

    ResourceActionListener(HisSubscripeFragment owner) {
        fragment = owner;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDelete(int pos, Resource resource) {

    }

    @Override
    public void onMove(int pos, Resource resource) {

    }

    @Override
    public void onPublish(int pos, Resource resource) {

    }
    @Override
    public void onStick(int posResource, Resource resource) {

    }

    @Override
    public void onOpen(Resource resource) {
        if (RealNameGuard.ensureRealName(fragment.getContext(), false)) {
            // This ResourceManager is the one in com.elnoren.mobile.resource, not the same-named
            // class in this package.
            ResourceManager.getInstance().deleteResource(fragment.getActivity(), resource, new FolderOpListener(this));
        }
    }

    @Override
    public void onEdit(Resource resource) {

    }

}
