/*
 * Feeds every touch to a GestureDetector whose confirmed single tap goes to a PhotoAttacher bound
 * to this view. The attacher reports the tap as fractions of the view's size. When the attacher
 * does not take the tap, it falls back to performClick.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that tells a {@link PhotoAttacher.OnPhotoTapListener} where its picture was tapped.
 */
public class PhotoView extends ImageView {
    private final PhotoAttacher attacher = new PhotoAttacher(this);
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes detector.onTouchEvent return true for it, so this view
                // keeps receiving the gesture and the detector can later confirm a single tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return attacher.onSingleTap(e) || performClick();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the detector does not consume an event, the ImageView's own handling still runs.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
