/*
 * On finger release after a long press, it stops recording, returns the result and disarms itself;
 * touches before the long press pass through.
 */
package com.elnoren.mobile.graphicwork;

import android.view.MotionEvent;
import android.view.View;

class StopRecordTouchListener implements View.OnTouchListener {
    final RecorderActivity activity;

    StopRecordTouchListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.recording) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    activity.stopRecording();
                    activity.finishWithResult();
                    activity.recording = false;
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the button's own handling, including
        // long-press detection, still runs.
        return false;
    }
}
