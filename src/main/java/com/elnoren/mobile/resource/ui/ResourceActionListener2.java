/*
 * Handles adapter row actions for SubscriptionDataFragment. Only onOpen does any work; every other
 * action is ignored. onOpen first passes RealNameGuard's check, then marks the fragment as loading
 * and asks ResourceManager to delete the resource, and SubscribeResultCallback2 redraws the
 * adapter on success.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.Resource;

class ResourceActionListener2 implements SubscriptionAdapter.OperationListener {
    final SubscriptionDataFragment fragment;

    ResourceActionListener2(SubscriptionDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpen(Resource resource) {
        // When the check returns false, no request is made and loading is left as it was.
        if (RealNameGuard.ensureRealName(fragment.getContext(), false)) {
            fragment.loading = true;
            ResourceManager.getInstance().deleteResource(fragment.getActivity(), resource, new SubscribeResultCallback2(this));
            fragment.loading = true;
        }
    }

    @Override
    public void onDelete(int position, Resource resource) {
    }

    @Override
    public void onStick(int position, Resource resource) {
    }

    @Override
    public void onMove(int position, Resource resource) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onEdit(Resource resource) {
    }

    @Override
    public void onPublish(int position, Resource resource) {
    }
}
