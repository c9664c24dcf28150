/*
 * On click, puts the activity's operationFragment into the fl_operation container;
 * commitAllowingStateLoss lets the commit run even after state is saved, though that change may
 * then be lost.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class ShowFragmentClickListener implements View.OnClickListener {
    final GroupAllMissionActivity activity;

    ShowFragmentClickListener(GroupAllMissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_operation, activity.operationFragment).commitAllowingStateLoss();
    }
}
