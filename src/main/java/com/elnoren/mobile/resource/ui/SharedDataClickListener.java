/*
 * Click handler that passes its SharedData item to the adapter's shared listener and ignores the
 * click when that listener is null.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.attention.model.SharedData;

class SharedDataClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final SharedData sharedData;
    SharedDataClickListener(SubscriptionAdapter subscriptionAdapter, SharedData shared) {
        adapter = subscriptionAdapter;
        sharedData = shared;
    }

    @Override
    public void onClick(View v) {
        if (adapter.sharedListener != null) {
            adapter.sharedListener.onSharedClick(sharedData);
        }
    }
}
