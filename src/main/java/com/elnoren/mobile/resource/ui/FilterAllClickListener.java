/*
 * Click handler for the mode 0 category tab: it sets mode 0 on the adapter's mode provider when
 * one exists, updates the tab row, and shows the refresh button while hiding its loading
 * indicator.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class FilterAllClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final SubscriptionAdapter.CataHolder holder;
    FilterAllClickListener(SubscriptionAdapter subscriptionAdapter, SubscriptionAdapter.CataHolder cataHolder) {
        adapter = subscriptionAdapter;
        holder = cataHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.modeProvider != null) {
            adapter.modeProvider.setMode(0);
        }
        adapter.updateCataTabs(holder, 0);
        holder.refreshButton.setVisibility(View.VISIBLE);
        holder.refreshLoading.setVisibility(View.GONE);
    }
}
