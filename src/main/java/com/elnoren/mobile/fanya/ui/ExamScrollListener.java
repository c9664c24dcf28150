/*
 * Switches the list footer to its loading state when scrolling stops with the last list position
 * visible.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.AbsListView;

class ExamScrollListener implements AbsListView.OnScrollListener {
    private final ExamListFragment fragment;

    ExamScrollListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. getCount includes the footer, so this passes only when the
        // footer row itself is on screen.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            int footerState = fragment.footerView.getState();
            // Nothing happens unless the footer reports state 0 and can still load more.
            if (footerState == 0
                    && fragment.footerView.canLoadMore()) {
                fragment.footerView.showLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
