/*
 * Keeps the load-more footer in step with scrolling, using the fragment's shown items and shared
 * paging state.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.AbsListView;

class PersonalMissionScrollListener implements AbsListView.OnScrollListener {

    final PersonalMissionFragment fragment;

    PersonalMissionScrollListener(PersonalMissionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last row in view, the footer is marked complete if items
        // are shown and the last page asked for has reached totalPage; otherwise loading is turned
        // on and started. Any other scroll state marks the footer complete.
        if (scrollState == SCROLL_STATE_IDLE &&
                fragment.listView.getLastVisiblePosition() == fragment.listView.getCount() - 1) {
            if (!fragment.attachments.isEmpty() && fragment.currentPage >= fragment.totalPage) {
                fragment.loadMoreView.loadComplete();
            } else {
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.loadMore();
            }
        } else {
            fragment.loadMoreView.loadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the header and footer rows too. When every row fits on screen,
        // loading is switched off.
        if (totalItemCount > visibleItemCount) {
            if (!fragment.attachments.isEmpty() && fragment.currentPage >= fragment.totalPage) {
                fragment.loadMoreView.loadComplete();
            } else {
                fragment.loadMoreView.setLoadEnable(true);
            }
        } else {
            fragment.loadMoreView.setLoadEnable(false);
        }
    }
}
