/*
 * Click handler that sends its row's position and resource to the operation listener's onDelete,
 * skipping when no listener is set; ResourceActionHandler's onDelete body is empty.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ItemDeleteClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final int position;
    final Resource resource;
    ItemDeleteClickListener(SubscriptionAdapter subscriptionAdapter, int pos, Resource res) {
        adapter = subscriptionAdapter;
        position = pos;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (adapter.operationListener != null) {
            adapter.operationListener.onDelete(position, resource);
        }
    }
}
