package com.elnoren.mobile.forward;

import android.widget.AbsListView;

/**
 * Closes a history row left swiped open as soon as the list starts to scroll. History is loaded
 * all at once, so scrolling never pages.
 */
class HistoryScrollListener implements AbsListView.OnScrollListener {
    final ForwardActivity activity;

    HistoryScrollListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.historyList.closeOpenedItem();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
