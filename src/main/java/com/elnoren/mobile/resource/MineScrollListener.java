/*
 * Starts load-more when scrolling stops with the last list row visible. The footer shows its
 * loading state and then asks its listener for the next page; scroll events in between are
 * ignored.
 */
package com.elnoren.mobile.resource;

import android.widget.AbsListView;

class MineScrollListener implements AbsListView.OnScrollListener {
    final MineFragment fragment;

    MineScrollListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Example: with 20 rows, counting headers and footers, scrolling stops with last
            // visible position 19 and triggers the load.
            if (fragment.listView.getLastVisiblePosition() == fragment.listView.getCount() - 1) {
                fragment.loadMoreView.showLoading();
                fragment.loadMoreView.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
