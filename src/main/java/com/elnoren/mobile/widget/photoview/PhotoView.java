/*
 * An ImageView whose zoom is its view scale, set equally on both axes about the view's pivot and
 * clamped to a range that defaults to 1 to 3. Touches go first to a GestureDetector, which reports
 * taps and double taps to the listener given through setOnDoubleTapListener.
 */
package com.elnoren.mobile.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that zooms about its centre between a minimum and a maximum scale, and hands its
 * taps and double taps to a listener.
 */
public class PhotoView extends ImageView {
    private final GestureDetector detector;
    private float minimumScale = 1.0f;
    private float maximumScale = 3.0f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the view receive the rest of the gesture, which
                // double-tap detection needs.
                return true;
            }
        });
    }

    public float getScale() {
        return getScaleX();
    }

    public void setScale(float scale) {
        // E.g. with the default range, 5 becomes 3 and 0.5 becomes 1.
        scale = Math.max(minimumScale, Math.min(maximumScale, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMinimumScale(float scale) {
        minimumScale = scale;
    }

    public void setMaximumScale(float scale) {
        maximumScale = scale;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
