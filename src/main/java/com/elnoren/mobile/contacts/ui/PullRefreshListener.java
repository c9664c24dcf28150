/*
 * Pull-to-refresh handler that makes the group fragment fetch its groups again, which first checks
 * for a network.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final PersonGroupFragment fragment;

    PullRefreshListener(PersonGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshGroups();
    }
}
