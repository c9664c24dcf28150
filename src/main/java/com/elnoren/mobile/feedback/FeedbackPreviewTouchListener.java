/*
 * Hands every touch on the preview's root view to the adapter's gestureDetector; its result
 * decides whether the touch is consumed.
 */
package com.elnoren.mobile.feedback;

import android.view.MotionEvent;
import android.view.View;

class FeedbackPreviewTouchListener implements View.OnTouchListener {
    final FeedbackMessageAdapter adapter;
    FeedbackPreviewTouchListener(final FeedbackMessageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // showPreview creates the detector before installing this listener.
        return adapter.gestureDetector.onTouchEvent(event);
    }
}
