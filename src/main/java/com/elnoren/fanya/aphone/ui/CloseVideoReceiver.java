/*
 * Broadcast receiver registered by PlayerActivity for the close-video action; a matching broadcast
 * pauses playback and finishes the activity.
 */
package com.elnoren.fanya.aphone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseVideoReceiver extends BroadcastReceiver {

    final PlayerActivity activity;


    CloseVideoReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent paramIntent) {
        activity.videoView.pause();
        activity.finish();
    }
}
