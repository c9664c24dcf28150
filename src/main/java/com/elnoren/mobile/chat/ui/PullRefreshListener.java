/*
 * Pull-to-refresh handler that reloads the conversation list with the fragment's search keyword as
 * it stands at the moment of the pull.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.widget.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final ConversationListFragment fragment;

    PullRefreshListener(ConversationListFragment conversationListFragment) {
        fragment = conversationListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(fragment.searchKeyword);
    }
}
