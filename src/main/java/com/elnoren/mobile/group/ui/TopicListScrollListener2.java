/*
 * Shows the footer's loading state when the list comes to rest with its last row in view. The
 * footer must also report state 0 and that it can load more. onScroll does nothing, so only the
 * change to the idle state is checked.
 */
package com.elnoren.mobile.group.ui;

import android.widget.AbsListView;

class TopicListScrollListener2 implements AbsListView.OnScrollListener {
    final TopicListFragment fragment;

    TopicListScrollListener2(TopicListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer rows, so the last position is the footer. Example: 2
        // headers, 20 topics and a footer give a count of 23, so position 22 must be visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && fragment.footerView.getState() == 0
                && fragment.footerView.isCanLoadMore()) {

            fragment.footerView.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

}
