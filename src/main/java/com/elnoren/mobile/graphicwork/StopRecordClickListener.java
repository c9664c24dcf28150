/*
 * An end-button click stops recording and starts the shrink, but leaves the activity open and
 * returns nothing.
 */
package com.elnoren.mobile.graphicwork;

import android.view.View;

class StopRecordClickListener implements View.OnClickListener {
    final RecorderActivity activity;

    StopRecordClickListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopRecording();
    }
}
