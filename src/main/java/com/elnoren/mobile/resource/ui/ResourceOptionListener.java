/*
 * Click handler that calls onOpen on the adapter's operation listener with its resource;
 * ResourceActionHandler then syncs it after a real-name check. Nothing happens without a listener.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceOptionListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final Resource resource;
    ResourceOptionListener(SubscriptionAdapter subscriptionAdapter, Resource res) {
        adapter = subscriptionAdapter;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (adapter.operationListener != null) {
            adapter.operationListener.onOpen(resource);
        }
    }
}
