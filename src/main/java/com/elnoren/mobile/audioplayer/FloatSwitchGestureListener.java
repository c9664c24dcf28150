package com.elnoren.mobile.audioplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Tap opens the player. A drag moves the overlay by how far the finger has moved since touch-down.
 */
class FloatSwitchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FloatSwitchView owner;

    private int startX, startY;

    FloatSwitchGestureListener(FloatSwitchView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The window layout position at touch-down is kept as the origin for the drag.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) owner
                .rootView.getLayoutParams();
        startX = lp.x;
        startY = lp.y;
        super.onDown(event);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (owner.switchListener != null) {
            owner.switchListener.onSwitchClicked();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Uses the total offset from the first event rather than per-step distances, so errors do
        // not build up.
        float rawX = e2.getRawX() - e1.getRawX();
        float rawY = e2.getRawY() - e1.getRawY();

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) owner
                .rootView.getLayoutParams();
        // The offset is added to the window x and y at touch-down, which assumes the window has
        // TOP|LEFT gravity.
        lp.x = (int) (rawX + startX);
        lp.y = (int) (startY + rawY);
        owner.windowManager.updateViewLayout(owner.rootView, lp);
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

}
