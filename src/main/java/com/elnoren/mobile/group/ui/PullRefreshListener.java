/*
 * Pull-to-refresh handler that resets paging to page 1 and the unread count to 0, then reloads the
 * validate list from the start.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.widget.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final CommentValidateFragment owner;

    PullRefreshListener(CommentValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.currentPage = 1;
        owner.unreadCount = 0;
        owner.loadValidateList();
    }
}
