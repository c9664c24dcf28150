/*
 * Keeps one swipe-to-delete row open at a time in the attachment list. The adapter remembers the
 * last fully opened row, and when a different row starts opening, the remembered one is closed.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;

class SwipeItemStateListener implements SwipeLeftDeleteItem.OnSwipeListener {
    final AttachmentAdapter adapter;

    SwipeItemStateListener(AttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStartClose(SwipeLeftDeleteItem item) {
    }

    @Override
    public void onOpened(SwipeLeftDeleteItem item) {
        // The row is only recorded once fully opened; the reference is not cleared when the row
        // closes.
        adapter.swipeItem = item;
    }

    @Override
    public void onStartOpen(SwipeLeftDeleteItem currentOpenedItem) {
        // The identity check stops a row that is being re-opened from closing itself.
        if (adapter.swipeItem != null && adapter.swipeItem != currentOpenedItem) {
            adapter.swipeItem.closeItem(true);
        }
    }

    @Override
    public void onClosed(SwipeLeftDeleteItem item) {
    }
}
