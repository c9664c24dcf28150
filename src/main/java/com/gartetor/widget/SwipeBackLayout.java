/*
 * Wraps a view and turns a rightward drag from the left edge into a swipe-back gesture. attach
 * moves the content into this layout. init must run before touches arrive: until it does, edgeSize
 * and touchSlop are zero, so a touch counts as from the edge only at x zero. onInterceptTouchEvent
 * records where the touch went down and claims the gesture once the drag passes the slop and is
 * more horizontal than vertical. onTouchEvent then moves the content with the finger and, on
 * release, puts it back and may call the back listener.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content so that a drag to the right, started at the left edge, slides the
 * content away; let go past a third of the width, the back listener runs, otherwise the content
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeBackListener {
        void onSwipeBack();
    }

    public interface OnGestureCallback {
        boolean canSwipeBack();
    }

    private OnSwipeBackListener swipeBackListener;
    private OnGestureCallback gestureCallback;
    private boolean enableGesture = true;
    private int edgeSize;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;
    private View content;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 24 dp, so at density 3 a touch must start within 72 pixels of the left edge.
        edgeSize = (int) (24 * getResources().getDisplayMetrics().density);
    }

    /** The edge a drag starts from; only the left edge (any value) is used. */
    public void setEdgeOrientation(int edge) {
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setOnGestureCallback(OnGestureCallback callback) {
        gestureCallback = callback;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        swipeBackListener = listener;
    }

    /** Puts the content in this layout; returns the layout, to be shown in its place. */
    public View attach(View content) {
        // A view can have only one parent, so it is removed from its old one first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        this.content = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public View wrapContent(View content) {
        return attach(content);
    }

    private boolean canSwipe() {
        // A gesture callback, when set, can veto the swipe; it is asked only on a down event
        // inside the edge strip.
        return enableGesture && content != null && (gestureCallback == null || gestureCallback.canSwipeBack());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Decided once per gesture, on the down event.
                fromEdge = downX <= edgeSize && canSwipe();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a slop of 24, a move of dx 30 and dy 10 is claimed, while dx 30 and dy 40
                // is left to the children.
                if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches the layout did not claim get FrameLayout's normal handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at zero so dragging back past the start never shifts the content to the
                // left.
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel always puts the content back. On a 900-pixel-wide layout the content
                // must be moved past 300 pixels: an offset of 301 goes back, and 300 does not.
                boolean back = ev.getAction() == MotionEvent.ACTION_UP && content.getTranslationX() * 3 > getWidth();
                // The content is reset before the listener runs, so it is back in place whatever
                // the listener does.
                content.setTranslationX(0);
                if (back && swipeBackListener != null) {
                    swipeBackListener.onSwipeBack();
                }
                return true;
            default:
                return true;
        }
    }
}
