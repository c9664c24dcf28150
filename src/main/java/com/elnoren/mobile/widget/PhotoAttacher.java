package com.elnoren.mobile.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports the taps on a {@link PhotoView}'s picture, as fractions of the view's width and height.
 */
public class PhotoAttacher {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final View view;
    private OnPhotoTapListener listener;

    public PhotoAttacher(View view) {
        this.view = view;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    /** Called with a confirmed single tap; returns whether a listener took it. */
    public boolean onSingleTap(MotionEvent e) {
        if (listener == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        listener.onPhotoTap(view, e.getX() / view.getWidth(), e.getY() / view.getHeight());
        return true;
    }
}
