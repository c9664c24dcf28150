/*
 * Drives the load-more footer from list scrolling. When scrolling stops with the last row visible,
 * it asks the footer to load more. While the footer reports status 2, it enables the footer only
 * when the items overflow the visible rows.
 */
package com.elnoren.mobile.bookmark;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    private final BookmarkListFragment fragment;
    /**
     * Null until the first decision, so the first onScroll in status 2 always applies a state;
     * after that, only changes are applied.
     */
    private Boolean footerEnabled;

    ListScrollListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // getCount includes the footer, so this fires when the footer row itself is visible.
            if (fragment.listView.getLastVisiblePosition() == fragment.listView.getCount() - 1) {
                fragment.loadMoreView.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a change is applied: the footer's new layout params lay the list out again, which
        // calls this again.
        boolean enable = totalItemCount > visibleItemCount;
        // For example, 5 items fitting in 8 visible rows gives enable false and disables the
        // footer, while 30 items in 8 rows enables it with the end hint.
        if (fragment.loadMoreView.getStatus() == 2 && (footerEnabled == null || footerEnabled != enable)) {
            footerEnabled = enable;
            if (enable) {
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.showEndHint();
            } else {
                fragment.loadMoreView.setLoadEnable(false);
            }
        }
    }
}
