package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expandable list inside a pull-to-refresh layout (com.gartetor.refresh), with sliding rows.
 */
public class PullToRefreshHelper extends RefreshExpandableListView {

    public static final int DEFAULT_MODE = SwipeListView.SWIPE_MODE_DEFAULT;
    public static final int SLIDE_MODE_ITEM = SwipeListView.SWIPE_MODE_DEFAULT;
    public static final int DEFAULT_STYLE = 0;

    public PullToRefreshHelper(Context context) {
        super(context);
        setPullRefreshEnabled(false);
    }

    public PullToRefreshHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(false);
    }

    /** Rows slide open unless the mode is none. */
    public void setSlideMode(int mode) {
        swiper.enabled = mode != SwipeListView.SWIPE_MODE_NONE;
        if (!swiper.enabled) {
            closeOpenedItem();
        }
    }

    public void setMode(int mode) {
        setSlideMode(mode);
    }

    /** Closes the open row before its action runs. */
    public void complete() {
        closeOpenedItem();
    }

    public void reset() {
        closeOpenedItem();
    }

    /** Only the default look is drawn: the empty view that the caller sets is shown as it is. */
    public void setEmptyViewStyle(int style) {
    }
}
