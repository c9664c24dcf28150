/*
 * Touch handler that closes the editor's panel as soon as a finger goes down on the view.
 */
package com.elnoren.mobile.group.ui;

import android.view.MotionEvent;
import android.view.View;

class HideInputTouchListener implements View.OnTouchListener {

    final ReplyEditorFragment owner;

    HideInputTouchListener(ReplyEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.owner.showPanel(false);
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }

}
