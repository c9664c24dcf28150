/*
 * Click handler that sends its position and resource to the operation listener's onStick, the same
 * call ItemEditClickListener makes; nothing happens when no listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ItemOpenClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final int position;
    final Resource resource;
    ItemOpenClickListener(SubscriptionAdapter subscriptionAdapter, int pos, Resource res) {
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
