/*
 * Drives SubscriptionDataFragment's loading view around a DepDataController rights check. The view
 * is shown on start and hidden on finish, and the tapped resource is opened through the fragment's
 * ResourceOpener only when the load succeeded.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class DetailLoadCallback implements DepDataController.LoadListener {
    final SubscriptionDataFragment fragment;
    final Resource resource;

    DetailLoadCallback(SubscriptionDataFragment outer, Resource res) {
        fragment = outer;
        resource = res;
    }

    @Override
    public void onLoadStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean success) {
        fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            fragment.resourceOpener.openResource(resource);
        }
    }
}
