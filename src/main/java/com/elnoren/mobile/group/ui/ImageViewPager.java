package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of full-screen pictures. Paging can be turned off (setCanScroll), and touches can be
 * ignored altogether (setNoTouch) while a picture is zoomed; a pinch that the pager cannot
 * follow does not end the screen.
 */
public class ImageViewPager extends ViewPager {
    private boolean canScroll = true;
    private boolean noTouch;

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setNoTouch(boolean noTouch) {
        this.noTouch = noTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noTouch || !canScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noTouch || !canScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
