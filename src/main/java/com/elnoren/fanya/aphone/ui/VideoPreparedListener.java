/*
 * Once prepared, hides the loading indicator and schedules a seek to the saved play time, 120 ms
 * later, when it leaves enough video.
 */
package com.elnoren.fanya.aphone.ui;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayerActivity activity;

    VideoPreparedListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.progressBar.setVisibility(View.GONE);
        int duration = activity.videoView.getDuration();
        // Compares in seconds: a 600000 ms video gives 600, so play time 100 seeks but 595 does
        // not.
        if (activity.video.getPlayTime() + 10 < duration / 1000) {//已播放 x < 总时间 - 10
            activity.handler.postDelayed(new SeekToPlayTimeTask(this), 120);
        }
    }
}
