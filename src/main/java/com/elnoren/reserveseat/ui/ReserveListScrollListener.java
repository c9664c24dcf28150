/*
 * Drives the reserve list's load-more footer from ListView scroll events. When scrolling settles
 * with the last row visible, it asks the footer to load. While the footer reports status 2,
 * loading is enabled only when there are more rows than fit on screen.
 */
package com.elnoren.reserveseat.ui;

import android.widget.AbsListView;

class ReserveListScrollListener implements AbsListView.OnScrollListener {

    final MyReserveListActivity activity;

    ReserveListScrollListener(MyReserveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (activity.listView.getLastVisiblePosition() == (activity.listView.getCount() - 1)) {
                activity.loadMoreFooter.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.loadMoreFooter.getStatus() == 2) {
            // For example, 12 rows with 8 visible enables and starts loading, while 5 rows that
            // are all visible disables it.
            if (totalItemCount > visibleItemCount) {
                activity.loadMoreFooter.setLoadEnable(true);
                activity.loadMoreFooter.startLoading();
            } else {
                activity.loadMoreFooter.setLoadEnable(false);
            }
        }
    }
}
