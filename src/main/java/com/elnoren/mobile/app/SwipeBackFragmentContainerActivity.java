/*
 * Turns a touch that goes down within 24 dp of the left edge into a back press. The touch must
 * lift more than a third of the window width to the right, with less vertical than horizontal
 * movement. That up event is consumed; all other events go to the normal dispatch.
 */
package com.elnoren.mobile.app;

import android.view.MotionEvent;

/**
 * Like FragmentContainerActivity, on a screen that a swipe from its left edge closes as the back
 * button would.
 */
public class SwipeBackFragmentContainerActivity extends FragmentContainerActivity {
    private float downX = -1;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // -1 means no edge swipe is in progress. Example: at density 2 the limit is 48, so
                // a down at x 40 starts a swipe.
                downX = ev.getX() <= 24 * density ? ev.getX() : -1;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= 0) {
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    downX = -1;
                    if (dx > getWindow().getDecorView().getWidth() / 3f && dy < dx) {
                        onBackPressed();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
