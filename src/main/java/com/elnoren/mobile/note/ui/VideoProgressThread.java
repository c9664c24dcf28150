package com.elnoren.mobile.note.ui;

import android.media.MediaPlayer;

/**
 * Moves the seek bar along with the playing video, twice a second, while it plays.
 */
class VideoProgressThread extends Thread {
    final VideoViewActivity activity;

    VideoProgressThread(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.playing) {
            MediaPlayer player = activity.mediaPlayer;
            if (player == null) {
                break;
            }
            try {
                if (player.isPlaying()) {
                    activity.seekBar.setProgress(player.getCurrentPosition());
                }
                Thread.sleep(500);
            } catch (Exception e) {
                break;
            }
        }
    }
}
