/*
 * Puts the footer into its loading state when a scroll comes to rest at the end of the list.
 */
package com.elnoren.mobile.group.ui;

import android.widget.AbsListView;

class ListScrollListener2 implements AbsListView.OnScrollListener {
    final MyReplyFragment fragment;

    ListScrollListener2(MyReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {
        // The count includes header and footer views, so the last position is the footer row.
        // Nothing happens unless the footer also reports state 0 and canLoadMore().
        if (scrollState == SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == (view.getCount() - 1) &&
                fragment.footerView.getState() == 0 && fragment.footerView.canLoadMore()) {
            fragment.footerView.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
