/*
 * Click handler that asks the SubscriptionAdapter's operation listener to load more items, and
 * does nothing when no listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class ItemCallbackOnClickListener implements View.OnClickListener {
    final SubscriptionAdapter host;

    ItemCallbackOnClickListener(SubscriptionAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.operationListener!= null) {
            host.operationListener.onLoadMore();
        }
    }
}
