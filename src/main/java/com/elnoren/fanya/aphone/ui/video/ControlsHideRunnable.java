/*
 * Runnable that, when run, asks the video activity to show its only-one-client dialog.
 */
package com.elnoren.fanya.aphone.ui.video;

class ControlsHideRunnable implements Runnable {
    final VideoPlayerActicity activity;

    ControlsHideRunnable(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.showOnlyOneClientDialog();
    }
}
