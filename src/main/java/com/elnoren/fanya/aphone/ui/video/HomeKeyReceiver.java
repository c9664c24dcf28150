package com.elnoren.fanya.aphone.ui.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives system dialog broadcasts and passes them to mainHandler for handling.
 */
class HomeKeyReceiver extends BroadcastReceiver {
    final VideoPlayerActicity activity;

    HomeKeyReceiver(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.mainHandler.post(new HomeKeyRunnable(this, intent));
    }
}
