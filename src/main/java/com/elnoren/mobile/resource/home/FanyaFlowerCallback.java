/*
 * Handles the result of the fanya flower config load started by HomeFragment.loadFanyaFlower:
 * success starts the background standards reload, and failure retries the load.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.fanya.flower.FlowerManager;

class FanyaFlowerCallback implements FlowerManager.FlowerConfigCallback {
    final HomeFragment homeFragment;

    FanyaFlowerCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onSuccess(int activityType) {
        homeFragment.loadFanyaFlowerAsync();
    }

    @Override
    public void onFailure() {
        // The counter starts at 0 and rises only after each retry is issued, so a detached
        // fragment never retries and an attached one retries at most twice.
        if (homeFragment.isAdded() && homeFragment.retryCountFanya < 2) {
            homeFragment.loadFanyaFlower();
            homeFragment.retryCountFanya++;
        }
    }
}
