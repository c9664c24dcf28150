/*
 * Pull-to-refresh handler that restarts the topic body from page 1, clears the reply count and
 * flags the load as a refresh before reloading.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.widget.PullToRefreshListView;

class RefreshListener2 implements PullToRefreshListView.OnRefreshListener {
    final TopicBodyFragment owner;

    RefreshListener2(TopicBodyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.waitingRefresh = true;
        owner.pageIndex = 1;
        owner.totalReplyCount = 0;
        owner.loadTopicBody();
    }

}
