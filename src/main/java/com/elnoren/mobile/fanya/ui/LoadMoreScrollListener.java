/*
 * When scrolling stops with the last adapter position visible, counting the footer row, it checks
 * the footer. If the footer reports state 0 and allows loading more, the footer is told to show
 * its loading state.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final HomeworkListFragment fragment;

    LoadMoreScrollListener(HomeworkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All four conditions must hold. A scroll that ends elsewhere, or a footer that is busy or
        // exhausted, does nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                (view.getLastVisiblePosition() == view.getCount() - 1) &&
                fragment.footer.getState() == 0 &&
                fragment.footer.canLoadMore()) {
            fragment.footer.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
