/*
 * Runnable that, each time it is run, asks the controller to poll the live status once through
 * pollLiveStatus.
 */
package com.elnoren.mobile.live;

class StatusRunnable implements Runnable {

    final LiveController controller;

    StatusRunnable(LiveController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.pollLiveStatus();
    }
}
