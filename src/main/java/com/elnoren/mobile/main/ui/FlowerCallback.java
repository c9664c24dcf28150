/*
 * Retries loading the flower resource after a failure, as long as the screen is not finishing and
 * the activity's retryCount is below 2.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;

class FlowerCallback implements FlowerManager.LoadCallback {
    final MainTabActivity activity;

    FlowerCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(int id) {

    }

    @Override
    public void onFailure() {
        // The count goes up after each retry, so if it starts at 0, the first two failures retry
        // and the third stops.
        if (!activity.isFinishing() && activity.retryCount < 2) {
            activity.loadFlowerResource();
            activity.retryCount++;
        }
    }
}
