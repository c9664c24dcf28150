/*
 * Dialog button that restarts playback. An unprepared player gets a fresh playVideo, a prepared
 * and paused one is resumed, and a prepared one that is playing is left alone.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.DialogInterface;

class PlayPauseListener implements DialogInterface.OnClickListener {
    final VideoPlayerActicity activity;

    PlayPauseListener(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (!this.activity.playerPrepared) {
            this.activity.playVideo();
        } else if (this.activity.playerController.isPaused()) {
            this.activity.resumePlayback();
        }
    }
}
