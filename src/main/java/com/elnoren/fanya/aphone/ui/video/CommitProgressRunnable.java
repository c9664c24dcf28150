/*
 * Posted runnable that hides the activity's wait spinner and logs a commitProgress marker. Because
 * it touches a view, it must run on the UI thread.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.view.View;

import com.elnoren.video.util.AppLogger;

class CommitProgressRunnable implements Runnable {
    final VideoPlayerActicity activity;

    CommitProgressRunnable(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.waitProgress.setVisibility(View.GONE);
        AppLogger.log("commitProgress");
    }
}
