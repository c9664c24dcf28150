/*
 * Pull-to-refresh handler that reloads the fragment's persons through loadPersonsRemote.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.PullToRefreshListView;

class RefreshCallback2 implements PullToRefreshListView.OnRefreshListener {
    final ContactPersonListFragment owner;

    RefreshCallback2(ContactPersonListFragment contactPersonListFragment) {
        this.owner = contactPersonListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.loadPersonsRemote();
    }
}
