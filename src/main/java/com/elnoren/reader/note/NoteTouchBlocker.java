/*
 * Touch listener that consumes every event by returning true, so the attached view's own
 * onTouchEvent never runs.
 */
package com.elnoren.reader.note;

import android.view.MotionEvent;
import android.view.View;

class NoteTouchBlocker implements View.OnTouchListener {

    final NotePopViewContainer container;

    NoteTouchBlocker(NotePopViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
