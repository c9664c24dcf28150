/*
 * Click handler that passes its resource to the adapter operation listener's onEdit and does
 * nothing when that listener is null; with ResourceActionHandler this only closes open swipe rows.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class DetailClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final Resource resource;
    DetailClickListener(SubscriptionAdapter subscriptionAdapter, Resource res) {
        adapter = subscriptionAdapter;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (adapter.operationListener != null) {
            adapter.operationListener.onEdit(resource);
        }
    }
}
