/*
 * Scroll handler that drives the reply list's load-more footer. When scrolling stops at the end of
 * the list, the footer shows loading. When no more pages can be loaded, the footer's end style
 * depends on whether the list overflows the view.
 */
package com.elnoren.mobile.note.ui;

import android.widget.AbsListView;

class ReplyListScrollListener implements AbsListView.OnScrollListener {
    final ReplyMeFragment fragment;

    ReplyListScrollListener(ReplyMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling has stopped and the last item is visible. The footer view
        // counts in the list's item count. The footer must also be in state 0 and still allow
        // loading more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1 &&
                fragment.footer.getState() == 0 &&
                fragment.footer.canLoadMore()) {
            fragment.footer.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        if (!fragment.footer.canLoadMore()) {
            // Only a list longer than the view gets the second flag set. This mirrors
            // handleLoadResult, which sets that flag only when replies exist.
            if (totalItemCount > visibleItemCount) {
                fragment.footer.setLoadMoreState(false, true);
            } else {
                fragment.footer.setLoadMoreState(false, false);
            }
        }
    }
}
