/*
 * Reruns MissionListFragment.loadMissions when the reload view is tapped after a failed load.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MissionListFragment fragment;

    ReloadClickListener(MissionListFragment missionListFragment) {
        this.fragment = missionListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadMissions();
    }
}
