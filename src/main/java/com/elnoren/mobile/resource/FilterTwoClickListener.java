/*
 * Click handler that sets the adapter's tab index to 2, then reports a recommend-bar "more" click
 * when a listener is attached.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class FilterTwoClickListener implements View.OnClickListener {
    final ResourceAdapter owner;

    FilterTwoClickListener(ResourceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.tabIndex = 2;
        if (owner.listener != null) {
            owner.listener.onRecommendBarMoreClick();
        }
    }
}
