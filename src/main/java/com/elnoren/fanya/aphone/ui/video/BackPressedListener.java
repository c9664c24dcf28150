/*
 * Dialog click handler that sends a press of whatever button it is attached to to the video
 * activity's onBackPressed.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.DialogInterface;

class BackPressedListener implements DialogInterface.OnClickListener {
    final VideoPlayerActicity activity;

    BackPressedListener(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.onBackPressed();
    }
}
