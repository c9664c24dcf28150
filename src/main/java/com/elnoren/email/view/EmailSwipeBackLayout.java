/*
 * A FrameLayout that wraps an activity's content and finishes the activity on a rightward swipe
 * that starts near the left edge. attachToActivity has to run first so there is an activity to
 * finish. downX is set on ACTION_DOWN in onInterceptTouchEvent and checked on ACTION_UP in
 * whichever of the two touch methods receives it. A finish calls the listener, then
 * Activity.finish.
 */
package com.elnoren.email.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content; swiping it from the left edge to the right closes the screen.
 */
public class EmailSwipeBackLayout extends FrameLayout {

    public enum Sliding {
        LEFT, RIGHT
    }

    public interface SwipeBackFinishListener {
        void onFinish();
    }

    private Activity activity;
    private boolean enableGesture = true;
    private Sliding slidingMode = Sliding.LEFT;
    private SwipeBackFinishListener finishListener;
    /**
     * X of the down event of a tracked swipe, or -1 when no swipe is tracked.
     */
    private float downX = -1;

    public EmailSwipeBackLayout(Context context) {
        super(context);
    }

    public EmailSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
        // Skips a missing or empty content view, and skips a second attach once this layout is
        // already the first child.
        if (content == null || content.getChildCount() == 0 || content.getChildAt(0) == this) {
            return;
        }
        View child = content.getChildAt(0);
        // The child has to leave its parent before it can be added here; this layout then takes
        // its place.
        content.removeView(child);
        addView(child);
        content.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setSlidingMode(Sliding mode) {
        slidingMode = mode;
    }

    public void setSwipeBackFinishListener(SwipeBackFinishListener listener) {
        finishListener = listener;
    }

    public void reset() {
        downX = -1;
        setTranslationX(0);
    }

    public void scrollToFinishActivity() {
        if (finishListener != null) {
            finishListener.onFinish();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The edge zone is 20dp: at density 3.0, a down before x=60px starts tracking.
            float edge = getResources().getDisplayMetrics().density * 20;
            // Only LEFT mode tracks, so with RIGHT downX stays -1 and no swipe finishes the
            // screen.
            downX = (slidingMode == Sliding.LEFT && ev.getX() < edge) ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
            // A swipe finishes when it moves right by more than a third of the width: on a 1080px
            // view, from 30 to 400 is 370 > 360.
            if (ev.getX() - downX > getWidth() / 3f) {
                scrollToFinishActivity();
                return true;
            }
            downX = -1;
        }
        // Moves are not intercepted, so children keep getting events while a swipe is tracked.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enableGesture && downX >= 0) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (ev.getX() - downX > getWidth() / 3f) {
                    scrollToFinishActivity();
                }
                downX = -1;
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                downX = -1;
            }
            // Consumes the event while tracking, so the rest of the gesture comes here.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
