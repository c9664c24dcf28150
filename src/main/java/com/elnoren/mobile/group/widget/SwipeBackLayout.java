/*
 * Lets the user drag the whole layout to the right by changing its translationX, and reports a
 * release past one third of the width to OnSwipeBackListener. onInterceptTouchEvent watches the
 * first moves of a gesture to decide whether to take it from the children. Once it returns true,
 * the rest of the gesture goes to onTouchEvent, which moves the layout and, on up or cancel, snaps
 * it back to 0 before notifying.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A screen's container that the user drags to the right to leave the screen: dragging more than
 * a third of its width tells the listener. With screenEdge set the drag must start at the left
 * edge; forbidSlide turns the gesture off.
 */
public class SwipeBackLayout extends LinearLayout {

    public interface OnSwipeBackListener {
        void onSwipeBackFinished();
    }

    private OnSwipeBackListener listener;
    private boolean forbidSlide;
    private boolean screenEdge;
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 24 dp strip, for example 48 px at density 2, that counts only while screenEdge is set.
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    public void setForbidSlide(boolean forbidSlide) {
        this.forbidSlide = forbidSlide;
    }

    public void setScreenEdge(boolean screenEdge) {
        this.screenEdge = screenEdge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbidSlide) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean fromEdge = !screenEdge || downX <= edgeSize;
                // Example: with touchSlop 16, a down at x 10 and a move to x 40 with 10 px of
                // vertical change give dx 30, which beats both 16 and 10, so the drag starts.
                if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (forbidSlide) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A down that reaches here was not taken by any child; returning true keeps the
                // later events of the gesture coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: a width of 1080 gives a 360 px threshold, so a release at translation
                // 400 leaves the screen and one at 300 only snaps back.
                boolean back = getTranslationX() > getWidth() / 3f;
                setTranslationX(0);
                dragging = false;
                if (back && listener != null) {
                    listener.onSwipeBackFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
