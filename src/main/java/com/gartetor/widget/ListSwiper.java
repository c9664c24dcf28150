package com.gartetor.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Sideways sliding of a list's rows: rows that are a slideable ViewSwipeListItem follow a
 * sideways drag and stay open when let go past half way; a long press opens them when asked.
 * A touch elsewhere, or a drag on another row, closes the open row.
 */
class ListSwiper {

    private final ListView list;
    private final int touchSlop;
    boolean enabled = true;
    boolean multiOpen;
    boolean openOnLongClick;
    private float downX;
    private float downY;
    private int startScroll;
    private ViewSwipeListItem touchedItem;
    private boolean swiping;
    private boolean closingTouch;

    ListSwiper(ListView list) {
        this.list = list;
        touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    static ViewSwipeListItem swipeItem(View child) {
        if (child instanceof ViewSwipeListItem && ((ViewSwipeListItem) child).isSlideable()) {
            return (ViewSwipeListItem) child;
        }
        return null;
    }

    private ViewSwipeListItem itemAt(float x, float y) {
        int position = list.pointToPosition((int) x, (int) y);
        if (position == AdapterView.INVALID_POSITION) {
            return null;
        }
        return swipeItem(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    boolean hasOpenedItem() {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewSwipeListItem && ((ViewSwipeListItem) list.getChildAt(i)).isOpened()) {
                return true;
            }
        }
        return false;
    }

    void closeOpenedItems(View except) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child != except && child instanceof ViewSwipeListItem) {
                ((ViewSwipeListItem) child).close();
            }
        }
    }

    /** Opens the row shown by the view, shutting the others unless several may be open. */
    void open(View view) {
        ViewSwipeListItem item = swipeItem(view);
        if (item != null) {
            if (!multiOpen) {
                closeOpenedItems(item);
            }
            item.open();
        }
    }

    /** Opens the row of a long press; false when the long press is left to the list's listener. */
    boolean onItemLongClick(View view) {
        ViewSwipeListItem item = swipeItem(view);
        if (enabled && openOnLongClick && item != null) {
            if (!multiOpen) {
                closeOpenedItems(item);
            }
            item.open();
            return true;
        }
        return false;
    }

    /** True when the list should take the touch from its rows. */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            ViewSwipeListItem item = enabled ? itemAt(downX, downY) : null;
            closingTouch = hasOpenedItem() && (item == null || !item.isOpened());
            if (closingTouch) {
                closeOpenedItems(null);
                return true;
            }
            touchedItem = item;
            startScroll = item != null ? item.getScrollX() : 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedItem != null && !swiping) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                return true;
            }
        }
        return false;
    }

    /** True when the touch was used here; a finished swipe is then cancelled in the list. */
    boolean onTouchEvent(MotionEvent ev) {
        if (closingTouch) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                closingTouch = false;
            }
            return true;
        }
        if (touchedItem == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                if (swiping) {
                    if (!multiOpen) {
                        closeOpenedItems(touchedItem);
                    }
                    touchedItem.slideTo((int) (startScroll - dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSwiping = swiping;
                if (swiping) {
                    if (touchedItem.getScrollX() * 2 > touchedItem.getMaxScroll()) {
                        touchedItem.open();
                    } else {
                        touchedItem.close();
                    }
                }
                touchedItem = null;
                swiping = false;
                return wasSwiping;
            default:
                return false;
        }
    }
}
