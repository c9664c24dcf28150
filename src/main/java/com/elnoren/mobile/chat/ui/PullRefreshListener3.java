/*
 * Pull-to-refresh handler: gives the fragment a new empty list, so loadMessages computes page 1,
 * and then starts the load.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;

class PullRefreshListener3 implements PullToRefreshListView.OnRefreshListener {
    final SearchResultFragment owner;

    PullRefreshListener3(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.messages = new ArrayList<>();
        owner.loadMessages();
    }
}
