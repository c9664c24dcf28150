/*
 * Redraws every list row once flower data arrives, so rows bound before the load can show their
 * flower counts.
 */
package com.elnoren.mobile.redpaper;

import com.elnoren.mobile.resource.flower.FlowerHelper;

class FlowerUpdateListener implements FlowerHelper.FlowerAdapterListener {

    final RedPaperListActivity activity;

    FlowerUpdateListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowerLoaded() {
        activity.adapter.notifyDataSetChanged();
    }
}
