/*
 * Click handler for a row's refresh button that requests a refresh through the adapter's operation
 * listener and swaps the button for a loading indicator.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class ShowLoadingOnClickListener implements View.OnClickListener {
    final SubscriptionAdapter host;
    final SubscriptionAdapter.CataHolder holder;

    ShowLoadingOnClickListener(SubscriptionAdapter host, SubscriptionAdapter.CataHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing and the button stays visible.
        if (host.operationListener != null) {
            host.operationListener.onRefresh();
            holder.refreshButton.setVisibility(View.GONE);
            holder.refreshLoading.setVisibility(View.VISIBLE);
        }
    }
}
