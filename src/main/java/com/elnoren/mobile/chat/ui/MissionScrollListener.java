/*
 * Shows the footer's loading state when scrolling stops with the last row in view.
 */
package com.elnoren.mobile.chat.ui;

import android.widget.AbsListView;

class MissionScrollListener implements AbsListView.OnScrollListener {
    final MissionListFragment owner;

    MissionScrollListener(MissionListFragment chatFragment) {
        owner = chatFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // getCount includes header and footer rows, so this checks that the footer row is visible.
        // Loading is shown only when the footer is in state 0 and reports that it can load more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                listView.getLastVisiblePosition() == listView.getCount() - 1) {
            if (owner.footerView.getState() == 0 &&
                    owner.footerView.canLoadMore()) {
                owner.footerView.showLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
