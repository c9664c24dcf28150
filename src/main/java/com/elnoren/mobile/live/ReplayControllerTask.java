/*
 * Runnable that asks the replay controller to load the stream status each time it runs.
 */
package com.elnoren.mobile.live;

class ReplayControllerTask implements Runnable {
    final ReplayController controller;

    ReplayControllerTask(ReplayController replayController) {
        this.controller = replayController;
    }

    @Override
    public void run() {
        this.controller.loadStreamStatus();
    }
}
