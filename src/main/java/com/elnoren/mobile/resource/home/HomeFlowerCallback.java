/*
 * Callback for HomeFragment.loadFlowerCount: a successful standards load releases the flower view
 * and starts FlowerLoadThread with a delayed refresh, and a failure reloads the count up to twice.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.flower.FlowerManager;

class HomeFlowerCallback implements FlowerManager.LoadCallback {
    final HomeFragment homeFragment;

    HomeFlowerCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onLoaded(int flowerNum) {
        // Skipped once the fragment is detached, because loadFlowerAsync needs getActivity to
        // reach the application context.
        if (homeFragment.isAdded()) {
            homeFragment.flowerView.release();
            homeFragment.loadFlowerAsync(true);
        }
    }

    @Override
    public void onFailure() {
        if (homeFragment.isAdded() && homeFragment.retryCountFlower < 2) {
            homeFragment.loadFlowerCount();
            homeFragment.retryCountFlower++;
        }
    }
}
