/*
 * Pull-to-refresh handler that refreshes every tab of the hosting `ClassMissionActivity`, passing
 * true. Under any other host, or when `getActivity` returns null, the gesture triggers nothing.
 */
package com.elnoren.mobile.fanya.ui;

import com.gartetor.refresh.PullToRefreshBase;

class MissionRefreshListener implements PullToRefreshBase.AnyViewRefreshListener {
    final MissionListFragment3 fragment;

    MissionRefreshListener(MissionListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (fragment.getActivity() instanceof ClassMissionActivity) {
            ((ClassMissionActivity) fragment.getActivity()).refreshAllTabs(true);
        }
    }
}
