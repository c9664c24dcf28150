/*
 * Touch listener on the mail content view that shares gestures with the enclosing scroll view and
 * tracks two-finger pinches. A single finger moving more sideways than vertically keeps the parent
 * from intercepting, and vertical movement hands events back to it. With two fingers, it compares
 * the current finger distance with activity.lastDistance and posts or cancels scrollRunnable and
 * scrollToTopRunnable. It returns false except in one two-finger case, so the view still receives
 * the events.
 */
package com.elnoren.email.activity;

import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {
    final EmailDetailActivity activity;
    /**
     * Position of the first finger at ACTION_DOWN; single-finger moves are measured from it.
     */
    private float downX, downY;
    private float deltaX, deltaY;
    /**
     * Finger coordinates saved when the second finger lands, which later two-finger moves are
     * compared against.
     */
    private double startX0, startX1, startY0, startY1;
    /**
     * Set when the distance grows or shrinks, and cleared only when contentEditor can no longer
     * zoom that way. Once set, they stay true across events while zooming that way is still
     * possible.
     */
    boolean zoomingOut;
    boolean zoomingIn;

    ZoomTouchListener(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Every touch event first cancels a pending zoomRunnable.
        activity.handler.removeCallbacks(activity.zoomRunnable);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下时请求父控件及父控件的父控件不拦截触摸事件
                activity.detailScroll.requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                activity.contentEditor.setScrollX(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    deltaX = Math.abs(event.getX() - downX);
                    deltaY = Math.abs(event.getY() - downY);
                    if (deltaX > deltaY) {
                        // ACTION_MOVE  确定手势为左右滑动时，设置父控件及父控件的父控件不拦截触摸事件
                        activity.detailScroll.requestDisallowInterceptTouchEvent(true);
                    } else {
                        // ACTION_MOVE  确定手势为上下滑动时，设置可以拦截触摸事件
                        activity.detailScroll.requestDisallowInterceptTouchEvent(false);
                    }
                } else if (event.getPointerCount() == 2) {
                    // When both fingers are left of, or both above, where they started, the event
                    // is consumed and the rest of this branch is skipped.
                    if (event.getX(0) < startX0 && event.getX(1) < startX1
                            || event.getY(0) < startY0 && event.getY(1) < startY1) {
                        return true;
                    } else {
                        activity.contentEditor.setScrollX(0);
                    }
                    // 得到两个手指的距离从而跟进行缩放
                    double dis = activity.pinchDistance(event);
                    // For example, with lastDistance 100, a distance of 120 sets zoomingOut, 80
                    // sets zoomingIn, and 100 changes neither.
                    if (dis > activity.lastDistance) {
                        activity.scrollTarget = dis;
                        zoomingOut = true;
                    } else if (dis < activity.lastDistance) {
                        activity.scrollTarget = dis;
                        zoomingIn = true;
                    }
                    activity.lastDistance = dis;
                    if (!activity.contentEditor.canZoomOut()) {
                        zoomingOut = false;
                    }
                    if (!activity.contentEditor.canZoomIn()) {
                        zoomingIn = false;
                    }
                    if (zoomingIn) {
                        activity.handler.post(activity.scrollRunnable);
                    } else {
                        activity.handler.removeCallbacks(activity.scrollRunnable);
                    }
                    if (zoomingOut) {
                        activity.handler.post(activity.scrollToTopRunnable);
                    } else {
                        activity.handler.removeCallbacks(activity.scrollToTopRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activity.contentEditor.setScrollX(0);
                // 得到多个手指触摸点的坐标
                if (event.getPointerCount() == 2) {
                    startX0 = event.getX(0);
                    startX1 = event.getX(1);
                    startY0 = event.getY(0);
                    startY1 = event.getY(1);
                    // Seeding lastDistance here makes the first two-finger move compare against
                    // the spread at touch-down.
                    activity.lastDistance = activity.pinchDistance(event);
                }
                break;
        }
        return false;
    }
}
