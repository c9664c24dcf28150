/*
 * Click handler that makes the mission list fragment load its activities again on each click.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final MissionListFragment3 fragment;

    ReloadClickListener2(MissionListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadActivities();
    }
}
