/*
 * Stops the voice recorder as soon as a finger touches the view; other actions are ignored.
 */
package com.elnoren.mobile.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class StopRecordTouchListener implements View.OnTouchListener {
    final ChattingActivity activity;

    StopRecordTouchListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.voiceRecorder.stopRecording();
                break;
        }
        // Leaves the event unconsumed, so the view still gets its own touch handling.
        return false;
    }
}
