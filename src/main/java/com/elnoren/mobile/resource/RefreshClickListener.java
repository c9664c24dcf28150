/*
 * Click handler that forwards to the adapter listener's onRecommendBarRefresh, and does nothing
 * when the adapter has no listener.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ResourceAdapter owner;

    RefreshClickListener(ResourceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onRecommendBarRefresh();
        }
    }
}
