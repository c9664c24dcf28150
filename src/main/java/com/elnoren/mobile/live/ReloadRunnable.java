/*
 * Runnable that, each time it is run, starts the controller's status task through startStatusTask.
 */
package com.elnoren.mobile.live;

class ReloadRunnable implements Runnable {

    final LiveController controller;

    ReloadRunnable(LiveController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.startStatusTask();
    }
}
