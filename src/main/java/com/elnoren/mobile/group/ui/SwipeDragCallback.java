/*
 * Drag callback for a swipe-to-reveal list item. The front view slides left to uncover a back view
 * of width backWidth that is laid out to its right, and the two views move together. Dragging is
 * allowed only while canSlide is set, and on release the item snaps open or closed.
 */
package com.elnoren.mobile.group.ui;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeDragCallback extends ViewDragHelper.Callback {
    final TopicFolderListItem item;
    SwipeDragCallback(TopicFolderListItem item) {
        this.item = item;
    }

    @Override
    public boolean tryCaptureView(View view, int i) {
        return item.canSlide;
    }
    @Override
    public int getViewHorizontalDragRange(View child) {
        return item.backWidth;
    }
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (child == item.frontView) {
            if (left < -item.backWidth) {
                left = -item.backWidth;
            } else if (left > 0) {
                left = 0;
            }
        } else if (child == item.backView) {
            if (left < item.frontWidth - item.backWidth) {
                left = item.frontWidth - item.backWidth;
            } else if (left > item.frontWidth) {
                left = item.frontWidth;
            }
        }
        return left;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (changedView == item.frontView) {
            item.backView.layout(item.backView.getLeft() + dx, item.backView.getTop(),
                item.backView.getRight() + dx, item.backView.getBottom());
        } else if (changedView == item.backView) {
            item.frontView.offsetLeftAndRight(dx);
        }
        item.updateStatus();
        item.invalidate();
    }

    @Override
    public void onViewDragStateChanged(int state) {
    }
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // With no horizontal velocity, the item opens once more than half of the back view shows;
        // for a width of 80, that means a left edge below -40. Any leftward fling opens the item,
        // and every other case closes it.
        if (xvel == 0 && item.frontView.getLeft() < -item.backWidth * 0.5f) {
            item.open();
        } else if (xvel < 0) {
            item.open();
        } else {
            item.close();
        }
    }
}
