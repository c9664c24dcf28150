package com.elnoren.fanya.aphone.ui.video;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Calls back on the context as an Activity, so context must be an Activity or this cast throws.
 */
class ForwardBackListener implements DialogInterface.OnClickListener {
    final VideoPlayerActicity activity;

    ForwardBackListener(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((Activity) this.activity.context).onBackPressed();
    }
}
