/*
 * Broadcast receiver that ends the video activity. onReceive posts a FinishRunnable to
 * mainHandler, so finish() runs on that handler's thread whatever the broadcast carries.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final VideoPlayerActicity activity;

    FinishReceiver(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.mainHandler.post(new FinishRunnable(this));
    }
}
