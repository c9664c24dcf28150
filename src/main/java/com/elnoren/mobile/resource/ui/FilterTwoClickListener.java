/*
 * Click handler for the mode 2 category tab: it sets mode 2 on the mode provider if present and
 * updates the tabs, but unlike the mode 0 and 1 handlers it hides the refresh button too.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class FilterTwoClickListener implements View.OnClickListener {
    final SubscriptionAdapter adapter;
    final SubscriptionAdapter.CataHolder holder;
    FilterTwoClickListener(SubscriptionAdapter subscriptionAdapter, SubscriptionAdapter.CataHolder cataHolder) {
        adapter = subscriptionAdapter;
        holder = cataHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.modeProvider != null) {
            adapter.modeProvider.setMode(2);
        }
        adapter.updateCataTabs(holder, 2);
        holder.refreshButton.setVisibility(View.GONE);
        holder.refreshLoading.setVisibility(View.GONE);
    }
}
