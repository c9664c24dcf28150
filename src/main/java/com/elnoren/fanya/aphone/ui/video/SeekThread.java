package com.elnoren.fanya.aphone.ui.video;

/**
 * Runs commitPlayProgress off the UI thread. seekStartPosition is read when the thread runs, not when it is built.
 */
class SeekThread extends Thread {
    final int endPosition;
    final VideoPlayerActicity activity;
    final int startPosition;

    SeekThread(VideoPlayerActicity activity, int startPosition, int endPosition) {
        this.activity = activity;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public void run() {
        // Reads the activity's current seekStartPosition at run time, so a later change before start() is
        // used.
        this.activity.commitPlayProgress(this.startPosition, this.endPosition, this.activity.seekStartPosition);
    }
}
