package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;

class SwipeItemStateListener implements SwipeLeftDeleteItem.OnSwipeListener {
    final AttachmentAdapter adapter;

    SwipeItemStateListener(AttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwipeBegin(SwipeLeftDeleteItem item) {
    }

    /**
     * Remembers the opened item, so that opening another one can close it.
     */
    @Override
    public void onItemOpened(SwipeLeftDeleteItem item) {
        adapter.openedItem = item;
    }

    @Override
    public void onOtherItemsClosed(SwipeLeftDeleteItem currentOpenedItem) {
        // Closes the previously opened item with animation, unless it is the item now being
        // opened.
        if (adapter.openedItem != null && adapter.openedItem != currentOpenedItem) {
            adapter.openedItem.closeItem(true);
        }
    }

    @Override
    public void onSwipeFinished(SwipeLeftDeleteItem item) {
    }
}
