/*
 * On a long press of the start button it arms the release handler, hides the hint, restarts the
 * recorder, and starts the one-second counter and the ring animation.
 */
package com.elnoren.mobile.graphicwork;

import android.view.View;

class StartRecordLongClickListener implements View.OnLongClickListener {
    final RecorderActivity activity;

    StartRecordLongClickListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.recording = true;
        activity.hintView.setVisibility(View.GONE);

        activity.startRecording();
        activity.scheduleTick();
        activity.heartBeatView.start();
        return true;
    }
}
