/*
 * Click handler bound to one resource that hands it to the adapter's recommend listener as a
 * subscribe request; the click is ignored while no recommend listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class CollectClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final Resource resource;
    CollectClickListener(SubscriptionAdapter subscriptionAdapter, Resource res) {
        adapter = subscriptionAdapter;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (adapter.recommendListener != null) {
            adapter.recommendListener.onRecommendSubscribe(resource);
        }
    }
}
