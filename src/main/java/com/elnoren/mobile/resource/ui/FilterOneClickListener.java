/*
 * Click handler for the mode 1 category tab: it sets mode 1 on the mode provider if present,
 * always updates the tab row, and shows the refresh button with its loading indicator hidden.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class FilterOneClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final SubscriptionAdapter.CataHolder holder;
    FilterOneClickListener(SubscriptionAdapter subscriptionAdapter, SubscriptionAdapter.CataHolder cataHolder) {
        adapter = subscriptionAdapter;
        holder = cataHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.modeProvider != null) {
            adapter.modeProvider.setMode(1);
        }
        adapter.updateCataTabs(holder, 1);
        holder.refreshButton.setVisibility(View.VISIBLE);
        holder.refreshLoading.setVisibility(View.GONE);
    }
}
