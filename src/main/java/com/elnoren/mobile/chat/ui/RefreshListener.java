/*
 * When the list asks for its next page, calls owner.loadContacts with the key fixed at
 * construction, so each list or filter needs its own listener.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class RefreshListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
    final ConversationListFragment owner;
    final String key;

    RefreshListener(ConversationListFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onLoadNextPage() {
        owner.loadContacts(key);
    }
}
