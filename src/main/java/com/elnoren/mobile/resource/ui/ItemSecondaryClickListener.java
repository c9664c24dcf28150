/*
 * Click handler that forwards position and resource to the operation listener's onMove;
 * ResourceActionHandler then closes open rows, records the resource as selected and starts the
 * move-to-folder flow.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ItemSecondaryClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final int position;
    final Resource resource;
    ItemSecondaryClickListener(SubscriptionAdapter subscriptionAdapter, int pos, Resource res) {
        adapter = subscriptionAdapter;
        position = pos;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (adapter.operationListener != null) {
            adapter.operationListener.onMove(position, resource);
        }
    }
}
