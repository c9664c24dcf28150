/*
 * Tap handling for the avatar viewer: a confirmed single tap closes the activity and a double tap
 * toggles the zoom.
 */
package com.elnoren.mobile.group.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AvatarGestureListener implements GestureDetector.OnDoubleTapListener {
    final UserAvatarViewerActivity activity;

    AvatarGestureListener(UserAvatarViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        activity.finish();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionevent) {
        float f = activity.photoView.getScale();
        // Toggles between 2x and 1x: a scale of 1.5 jumps to 2.0, while 2.0 or higher resets to
        // 1.0.
        if (f < 2.0F) {
            activity.photoView.setScale(2.0F);
        } else {
            activity.photoView.setScale(1.0F);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionevent) {
        return false;
    }
}
