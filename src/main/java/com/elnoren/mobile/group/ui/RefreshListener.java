/*
 * Pull-to-refresh handler for the praise list that asks the activity to reload praise users each
 * time a refresh is triggered.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class RefreshListener implements PullToRefreshAndLoadListView.OnRefreshListener {
    final PraiseUserActivity activity;

    RefreshListener(PraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPraiseUsers();
    }
}
