/*
 * Starts recording on the footer fragment when a finger goes down on the view. Returning false
 * leaves the touch, including the later release, to the view's own handling.
 */
package com.elnoren.mobile.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final ChatFooterFragment owner;

    TouchDismissListener(ChatFooterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            owner.beginRecording();
        }
        return false;
    }
}
