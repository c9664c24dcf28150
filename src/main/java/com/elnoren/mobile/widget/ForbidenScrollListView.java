/*
 * Wraps ListView with a flag that, while set, keeps move events from scrolling the list.
 * onInterceptTouchEvent then returns false for moves, so children still receive them. onTouchEvent
 * consumes moves without passing them on to ListView. All other actions behave as usual.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose scrolling can be switched off while a child handles a gesture.
 */
public class ForbidenScrollListView extends ListView {
    private boolean forbidenScroll;

    public ForbidenScrollListView(Context context) {
        super(context);
    }

    public ForbidenScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidenScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setForbidenScroll(boolean forbiden) {
        this.forbidenScroll = forbiden;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbidenScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forbidenScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true without calling super marks the move as handled, so ListView never
            // scrolls from it. Downs and ups still reach super, so taps on items keep working.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
