/*
 * Pull-to-refresh handler that marks the fragment as needing a network reload, then starts that
 * load; the flag is set first.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.RefreshListView;

class RefreshCallback implements RefreshListView.OnRefreshListener {
    final PersonListFragment fragment;

    RefreshCallback(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.needReloadFromNetwork = true;
        fragment.loadFromNetwork();
    }
}
