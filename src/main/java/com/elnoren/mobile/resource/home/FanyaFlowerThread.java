/*
 * Background thread that reloads the petal-ratio standards for the fragment's context off the UI
 * thread; HomeFragment.loadFanyaFlowerAsync starts it.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.fanya.flower.PetalRatioCalculator;

class FanyaFlowerThread extends Thread {
    final HomeFragment homeFragment;

    FanyaFlowerThread(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        PetalRatioCalculator.getInstance(homeFragment.getContext()).reloadStandards();
    }
}
