/*
 * Runnable that FlowerLoadThread posts to the flower view; on the UI thread it re-applies whatever
 * flowerData the fragment holds when it runs.
 */
package com.elnoren.mobile.resource.home;

class FlowerDelayTask implements Runnable {
    final FlowerLoadThread loadThread;

    FlowerDelayTask(FlowerLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        loadThread.homeFragment.applyFlowerData(loadThread.homeFragment.flowerData);
    }
}
