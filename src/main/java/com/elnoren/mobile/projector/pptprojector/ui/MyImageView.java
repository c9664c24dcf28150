package com.elnoren.mobile.projector.pptprojector.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The projected page: a swipe to the left asks for the next page, one to the right for the
 * previous one.
 */
public class MyImageView extends ImageView {

    public interface OnSwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    private OnSwipeListener listener;
    private final GestureDetector detector;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener == null || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    listener.onSwipeLeft();
                } else {
                    listener.onSwipeRight();
                }
                return true;
            }
        });
    }

    public void setOnMotionToNextPageListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
