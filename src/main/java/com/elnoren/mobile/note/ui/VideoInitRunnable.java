package com.elnoren.mobile.note.ui;

/**
 * Creates the player of the video screen and starts preparing it.
 */
class VideoInitRunnable implements Runnable {
    final VideoViewActivity activity;

    VideoInitRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.preparePlayer();
        }
    }
}
