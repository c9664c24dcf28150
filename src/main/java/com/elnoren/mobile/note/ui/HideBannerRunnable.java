/*
 * Sets the owning list fragment's update header view to GONE when run, hiding the sync banner.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final DynamicListFragment owner;

    HideBannerRunnable(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.updateHeaderView.setVisibility(View.GONE);
    }
}
