/*
 * Click handler that sends its resource to the recommend listener's onRecommendUnsubscribe, the
 * counterpart of CollectClickListener's subscribe call; it does nothing when the listener is null.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceInfoClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final Resource resource;
    ResourceInfoClickListener(SubscriptionAdapter subscriptionAdapter, Resource res) {
        adapter = subscriptionAdapter;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (adapter.recommendListener != null) {
            adapter.recommendListener.onRecommendUnsubscribe(resource);
        }
    }
}
