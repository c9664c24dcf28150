/*
 * Starts the footer's load-more when scrolling settles with the list's last position in view.
 */
package com.elnoren.mobile.redpaper;

import android.widget.AbsListView;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final RedPaperListActivity activity;

    ListScrollListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The count includes the footer view added by the activity, so the footer itself must
            // be visible. The check runs when scrolling stops, not on every scroll frame.
            if (activity.listView.getLastVisiblePosition() == (activity.listView.getCount() - 1)) {
                activity.loadMoreView.loadMore();
            }
        }
    }
}
