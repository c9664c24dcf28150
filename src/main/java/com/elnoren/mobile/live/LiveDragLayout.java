/*
 * Lets a finger move one chosen child, the drag view, by changing its translation while dragging
 * is on. A touch that starts inside the view's bounds arms dragging in onInterceptTouchEvent.
 * Later moves are then intercepted and handled in onTouchEvent, which adds each raw-coordinate
 * step to the view's translation. Turning dragging off puts the translation back to zero.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout whose drag view (the player in its small window) can be moved with a finger while
 * dragging is enabled. Disabling dragging puts the view back in place.
 */
public class LiveDragLayout extends RelativeLayout {

    private View dragView;
    /**
     * Only read by the touch handlers; setDragEnable is the only way to change it.
     */
    private boolean dragEnable;
    private float lastX, lastY;
    /**
     * Armed on ACTION_DOWN when the touch lands on the drag view, cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean dragging;

    public LiveDragLayout(Context context) {
        super(context);
    }

    public LiveDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
        // Resetting translation returns the view to its laid-out position; with no drag view set,
        // only the flag changes.
        if (!dragEnable && dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEnable && dragView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because they do not shift as the dragged view moves
            // under the finger.
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            // getX and getY include the current translation, so a view already dragged away is
            // hit-tested where it now shows.
            dragging = ev.getX() >= dragView.getX() && ev.getX() <= dragView.getX() + dragView.getWidth()
                    && ev.getY() >= dragView.getY() && ev.getY() <= dragView.getY() + dragView.getHeight();
        } else if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Taking the move stream here sends the rest of the gesture to onTouchEvent instead of
            // the children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnable || !dragging || dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Adds the step since the last event, e.g. raw x going from 100 to 130 moves the
                // view 30 px right.
                dragView.setTranslationX(dragView.getTranslationX() + ev.getRawX() - lastX);
                dragView.setTranslationY(dragView.getTranslationY() + ev.getRawY() - lastY);
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }
}
