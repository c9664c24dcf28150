/*
 * On playback completion, starts a CommitProgressThread so the final report's network request runs
 * off the callback thread.
 */
package com.elnoren.fanya.aphone.ui;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerActivity activity;

    VideoCompletionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        new CommitProgressThread(this).start();
    }
}
