/*
 * Runs on the UI thread for ProgressTimerTask and shows the network error dialog unless the
 * activity is finishing.
 */
package com.elnoren.fanya.aphone.ui.video;

class ProgressUpdateRunnable implements Runnable {
    final ProgressTimerTask task;

    ProgressUpdateRunnable(ProgressTimerTask task) {
        this.task = task;
    }

    public void run() {
        if (!task.activity.isFinishing())
            task.activity.showNetworkErrorDialog();
    }
}
