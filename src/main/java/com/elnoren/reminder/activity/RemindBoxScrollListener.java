/*
 * Calls the adapter's closeAllItems whenever the list's scroll state changes, so items are closed
 * as scrolling starts or stops; per-frame scroll updates are ignored.
 */
package com.elnoren.reminder.activity;

import android.widget.AbsListView;

/**
 * 事件监听器
 */
class RemindBoxScrollListener implements AbsListView.OnScrollListener {
    final RemindBoxActivity activity;

    RemindBoxScrollListener(RemindBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        activity.remindAdapter.closeAllItems();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
