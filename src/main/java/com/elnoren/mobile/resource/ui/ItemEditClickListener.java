/*
 * Click handler that calls onStick on the adapter's operation listener with its captured position
 * and resource when a listener is set; ResourceActionHandler then branches on cfid and cataid.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ItemEditClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final int position;
    final Resource resource;
    ItemEditClickListener(SubscriptionAdapter subscriptionAdapter, int pos, Resource res) {
        adapter = subscriptionAdapter;
        position = pos;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (adapter.operationListener != null) {
            adapter.operationListener.onStick(position, resource);
        }
    }
}
