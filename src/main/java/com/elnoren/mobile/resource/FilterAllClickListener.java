/*
 * Click handler that sets the adapter's tab index to 0, then reports a recommend-bar "more" click
 * when a listener is attached.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class FilterAllClickListener implements View.OnClickListener {
    final ResourceAdapter owner;

    FilterAllClickListener(ResourceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.tabIndex = 0;
        if (owner.listener != null) {
            owner.listener.onRecommendBarMoreClick();
        }
    }
}
