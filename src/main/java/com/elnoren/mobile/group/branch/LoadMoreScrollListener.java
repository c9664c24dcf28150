/*
 * Drives the fragment's load-more footer from list scrolling. Loading is triggered when scrolling
 * stops at the last row. When the footer reports status 2, the footer is enabled only if the list
 * holds more items than fit on screen.
 */
package com.elnoren.mobile.group.branch;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final GroupListFragment fragment;

    LoadMoreScrollListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Fires only when scrolling settles with the final item visible, e.g. 20 items
                // where getLastVisiblePosition returns 19.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    //listview刷到最下方
                    fragment.loadMoreView.loadMore();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (fragment.loadMoreView.getStatus() == 2) {
            // When every item fits on screen, e.g. 5 of 5 visible, loading is disabled and the
            // footer is not expanded.
            if (totalItemCount > visibleItemCount) {
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.expand();
            } else {
                fragment.loadMoreView.setLoadEnable(false);
            }
        }
    }
}
