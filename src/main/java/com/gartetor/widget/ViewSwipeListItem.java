package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row whose content can slide left to show the options laid out past its right edge
 * (the content sits with a negative right margin of the options' width). SwipeListView slides it.
 */
public class ViewSwipeListItem extends LinearLayout {

    private boolean slideable;

    public ViewSwipeListItem(Context context) {
        super(context);
    }

    public ViewSwipeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
        if (!slideable) {
            close();
        }
    }

    public boolean isSlideable() {
        return slideable;
    }

    /** How far the row slides: how much of its children lies past its right edge. */
    public int getMaxScroll() {
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                right = Math.max(right, getChildAt(i).getRight());
            }
        }
        return Math.max(0, right - getWidth());
    }

    /** Slides to x, kept between shut (0) and fully open. */
    public void slideTo(int x) {
        scrollTo(Math.max(0, Math.min(x, getMaxScroll())), 0);
    }

    public void open() {
        slideTo(getMaxScroll());
    }

    public void close() {
        scrollTo(0, 0);
    }

    public boolean isOpened() {
        return getScrollX() > 0;
    }
}
