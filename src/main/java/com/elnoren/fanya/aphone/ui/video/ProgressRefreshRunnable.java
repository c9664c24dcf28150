/*
 * Runnable that, when run, pauses playback through the activity's pausePlayback.
 */
package com.elnoren.fanya.aphone.ui.video;

class ProgressRefreshRunnable implements Runnable {
    final VideoPlayerActicity activity;

    ProgressRefreshRunnable(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pausePlayback();
    }
}
