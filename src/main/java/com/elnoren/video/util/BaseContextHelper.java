package com.elnoren.video.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture listener that tells its screen when the user pulls the content down (a scroll or
 * fling towards the bottom), so that the screen may offer what lies above.
 */
public abstract class BaseContextHelper extends GestureDetector.SimpleOnGestureListener {

    protected final Context context;

    public BaseContextHelper(Context context) {
        this.context = context;
    }

    public abstract void onContextReady();

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (distanceY < 0) {
            onContextReady();
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityY > 0) {
            onContextReady();
        }
        return false;
    }
}
