/*
 * Passes every touch on the floating switch to the owner's gesture detector; the detector's result
 * tells Android whether the touch was consumed.
 */
package com.elnoren.mobile.audioplayer;

import android.view.MotionEvent;
import android.view.View;

class FloatSwitchTouchListener implements View.OnTouchListener {

    final FloatSwitchView owner;

    FloatSwitchTouchListener(FloatSwitchView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.gestureDetector.onTouchEvent(event);
    }
}
