/*
 * Retries loading the flower config after a failure, as long as the screen is not finishing and
 * the activity's resumeCount is below 2.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.fanya.flower.FlowerManager;

class FanyaFlowerCallback implements FlowerManager.FlowerConfigCallback {
    final MainTabActivity activity;

    FanyaFlowerCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int id) {

    }

    @Override
    public void onFailure() {
        // The count goes up after each retry, so if it starts at 0, the first two failures retry
        // and the third stops.
        if (!activity.isFinishing() && activity.resumeCount < 2) {
            activity.loadFanyaFlower();
            activity.resumeCount++;
        }
    }
}
