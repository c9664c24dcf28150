/*
 * Gesture callback for the preview in FeedbackMessageAdapter: a double tap calls the adapter's
 * dismissPreview.
 */
package com.elnoren.mobile.feedback;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap closes the preview, as a single tap does.
 */
class FeedbackPreviewDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final FeedbackMessageAdapter adapter;

    FeedbackPreviewDoubleTapListener(FeedbackMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returns false, so this listener does not consume a confirmed single tap.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        adapter.dismissPreview();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Consumes every event that occurs within the double tap.
        return true;
    }
}
