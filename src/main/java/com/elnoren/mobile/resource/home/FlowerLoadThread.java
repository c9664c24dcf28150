/*
 * Worker thread that loads petal standards through userFlowerManager with the given context, then
 * may schedule a UI refresh of the flower view two seconds later through FlowerDelayTask.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;

class FlowerLoadThread extends Thread {
    final HomeFragment homeFragment;
    final Context context;
    final boolean loadAfterDelay;

    FlowerLoadThread(HomeFragment homeFragment, Context context, boolean loadAfterDelay) {
        this.homeFragment = homeFragment;
        this.context = context;
        this.loadAfterDelay = loadAfterDelay;
    }

    @Override
    public void run() {
        homeFragment.userFlowerManager.loadStandards(context);
        // The refresh is posted only when it was requested and the fragment is not finishing,
        // because posting needs the view and the refresh needs data to re-apply.
        if (loadAfterDelay && !homeFragment.isFinishing()
                && homeFragment.flowerView != null && homeFragment.flowerData != null) {
            homeFragment.flowerView.postDelayed(new FlowerDelayTask(this), 2000);
        }
    }
}
