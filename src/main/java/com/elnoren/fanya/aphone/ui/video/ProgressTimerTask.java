/*
 * Timer tick that acts as a load watchdog. While the player is still unprepared, it hops to the UI
 * thread to show the network error dialog.
 */
package com.elnoren.fanya.aphone.ui.video;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final VideoPlayerActicity activity;

    ProgressTimerTask(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.playerPrepared)
            return;
        activity.runOnUiThread(new ProgressUpdateRunnable(this));
    }
}
