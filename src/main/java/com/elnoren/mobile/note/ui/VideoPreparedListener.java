/*
 * When the MediaPlayer is prepared, marks the activity as playing and then hands the player to
 * prepareAndStart.
 */
package com.elnoren.mobile.note.ui;

import android.media.MediaPlayer;

/**
 * Starts playing once the video is prepared.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;

    VideoPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before starting, because VideoProgressThread loops only while playing is true.
        activity.playing = true;
        activity.prepareAndStart(mp);
    }
}
