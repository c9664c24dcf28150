/*
 * Resets the chat fragment's input state at the start of each touch gesture. It returns false, so
 * the touch still goes on to the view's normal handling.
 */
package com.elnoren.mobile.live;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener {

    final LiveChatFragment2 fragment;

    ControlTouchListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.resetInputState();
        }
        return false;
    }
}
