/*
 * Pull-to-refresh handler: it returns to page 1 and reloads, clearing the items already shown.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.widget.PullToRefreshListView;

class RefreshListener2 implements PullToRefreshListView.OnRefreshListener {
    final MissionListFragment owner;

    RefreshListener2(MissionListFragment chatFragment) {
        owner = chatFragment;
    }

    @Override
    public void onRefresh() {
        int i = 1;
        owner.pageIndex = i;
        owner.loadMissions( true);
    }

}
