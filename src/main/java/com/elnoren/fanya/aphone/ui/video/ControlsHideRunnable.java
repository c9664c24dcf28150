package com.elnoren.fanya.aphone.ui.video;

/**
 * Runnable that calls reloadVideo on the activity held by the given PlaybackTask.
 */
class ControlsHideRunnable implements Runnable {
    final VideoPlayerActicity.PlaybackTask seekThread;

    ControlsHideRunnable(VideoPlayerActicity.PlaybackTask thread) {
        this.seekThread = thread;
    }

    public void run() {
        this.seekThread.activity.reloadVideo();
    }
}
