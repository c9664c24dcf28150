/*
 * Starts the footer's loading display when the list comes to rest on its last row.
 */
package com.elnoren.mobile.group.ui;

import android.widget.AbsListView;

class AtMeScrollListener implements AbsListView.OnScrollListener {

    final AtMeActivity activity;

    AtMeScrollListener(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All four must hold: the list is idle, the last row is visible, the footer reports state
        // 0, and it can load more; otherwise the scroll does nothing.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.footer.getState() == 0
                && activity.footer.canLoadMore()) {
            activity.footer.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
