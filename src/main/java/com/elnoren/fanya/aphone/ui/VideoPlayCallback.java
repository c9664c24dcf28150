/*
 * Bridges MoocVideoView's callbacks to PlayerActivity: reports go to commitPlayProgress, and a
 * seek notice is passed to onError as the error code, which restarts playback.
 */
package com.elnoren.fanya.aphone.ui;

import android.util.Log;

import com.elnoren.fanya.aphone.view.MoocVideoView;

class VideoPlayCallback implements MoocVideoView.PlayCallback {

    final PlayerActivity activity;


    VideoPlayCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeek(int position) {
        Log.d(PlayerActivity.TAG, "error:" + position);
        activity.onError(null, position, 0);
    }

    @Override
    public void onReport(int seconds) {
        activity.commitPlayProgress(seconds);
    }
}
