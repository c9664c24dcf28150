/*
 * Turns a horizontal fling into a back or forward action. onFling filters the gesture by distance,
 * direction and speed, each scaled to the screen density. A right fling then calls a fixed chain
 * of overridable hooks, and a left fling calls onForward. Subclasses supply their action by
 * overriding the hook they need, and isAvailable can veto the gesture.
 */
package com.gartetor.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The back gesture of a screen: a fling to the right runs the back action, a fling to the left
 * the forward one. Subclasses override the hook that names their action.
 */
public class ContextBoundTask extends GestureDetector.SimpleOnGestureListener {

    /**
     * These thresholds are in dp; onFling multiplies them by the density so the gesture needs the
     * same physical movement on each screen.
     */
    private static final int MIN_DISTANCE_DP = 80;
    private static final int MIN_VELOCITY_DP = 200;

    protected final Context context;

    public ContextBoundTask(Context context) {
        this.context = context;
    }

    /** Whether the gesture acts now. */
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || !isAvailable()) {
            return false;
        }
        float density = context.getResources().getDisplayMetrics().density;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Rejects flings shorter than 80 dp, flings whose vertical travel is more than half the
        // horizontal one, and flings slower than 200 dp/s across; at density 2 the limits are 160
        // px and 400 px/s.
        if (Math.abs(dx) < MIN_DISTANCE_DP * density || Math.abs(dx) < 2 * Math.abs(dy)
                || Math.abs(velocityX) < MIN_VELOCITY_DP * density) {
            return false;
        }
        if (dx > 0) {
            back();
        } else {
            onForward();
        }
        return true;
    }

    /**
     * Each hook runs in this order, and the boolean results of the earlier ones don't stop the
     * later ones.
     */
    private void back() {
        doInBackground();
        onTrigger();
        onTriggered();
        perform();
        onClose();
        onReset();
        onBack();
        onBackGesture();
        handleBack();
        onBackPressed();
    }

    public void doInBackground() {
    }

    public void onTrigger() {
    }

    public void onTriggered() {
    }

    public void perform() {
    }

    public void onClose() {
    }

    public void onReset() {
    }

    public boolean onBack() {
        return false;
    }

    public boolean onBackGesture() {
        return false;
    }

    public boolean handleBack() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onForward() {
        return false;
    }
}
