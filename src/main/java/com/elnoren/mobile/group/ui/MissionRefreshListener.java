/*
 * Handles a pull-to-refresh by calling refresh(true) on the host when it is a
 * GroupMissionActivity; under any other host this listener does nothing.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.refresh.PullToRefreshBase;

class MissionRefreshListener implements PullToRefreshBase.AnyViewRefreshListener {
    final MissionFragment owner;

    MissionRefreshListener(MissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (owner.getActivity() instanceof GroupMissionActivity) {
            ((GroupMissionActivity) owner.getActivity()).refresh(true);
        }
    }
}
