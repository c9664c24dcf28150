/*
 * Connects the list's load-more gesture to the activity's loadNextPage, the same paging entry
 * point the retry button uses.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class RewardRefreshListener implements PullToRefreshAndLoadListView.OnLoadMoreListener {
    final RewardUserListActivity activity;

    RewardRefreshListener(RewardUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
