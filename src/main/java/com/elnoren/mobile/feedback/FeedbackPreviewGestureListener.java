/*
 * Gesture callbacks for the image preview, fed by FeedbackPreviewTouchListener. A single tap
 * closes the preview. onDown returns true so the detector keeps receiving the rest of the gesture,
 * and scrolls and flings are consumed without effect.
 */
package com.elnoren.mobile.feedback;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FeedbackPreviewGestureListener implements GestureDetector.OnGestureListener {
    final FeedbackMessageAdapter adapter;
    FeedbackPreviewGestureListener(final FeedbackMessageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        adapter.dismissPreview();
        // The false result does not undo the dismissal already started.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }
}
