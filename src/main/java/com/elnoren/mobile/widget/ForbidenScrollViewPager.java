package com.elnoren.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be switched off; pages then change only by setCurrentItem.
 */
public class ForbidenScrollViewPager extends ViewPager {
    private boolean forbidenScroll;
    private boolean expenseOnTouch;

    public ForbidenScrollViewPager(Context context) {
        super(context);
    }

    public ForbidenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidenScroll(boolean forbiden) {
        this.forbidenScroll = forbiden;
    }

    /** While swiping is off, true makes the pager consume the touches its parents would get. */
    public void setExpenseOnTouch(boolean expense) {
        this.expenseOnTouch = expense;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !forbidenScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return forbidenScroll ? expenseOnTouch : super.onTouchEvent(ev);
    }
}
