/*
 * Click handler that reports its resource's key and cataid, with the extra object given at
 * construction passed through unchanged, to the adapter's link listener.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final Resource resource;
    final Object extra;
    ResourceClickListener(SubscriptionAdapter subscriptionAdapter, Resource resource2, Object listExtra) {
        adapter = subscriptionAdapter;
        resource = resource2;
        extra = listExtra;
    }

    @Override
    public void onClick(View view) {
        adapter.linkListener.onLinkClick(resource.getKey(), extra, resource.getCataid());
    }
}
