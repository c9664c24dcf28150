/*
 * On click, replaces whatever sits in the fl_operation container with the activity's
 * missionFragment. It commits with commitAllowingStateLoss, so the swap still goes through after
 * the activity has saved its state, though it may then be lost on restore.
 */
package com.elnoren.mobile.fanya.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class OperationTabClickListener implements View.OnClickListener {
    final CourseMissionActivity activity;

    OperationTabClickListener(CourseMissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_operation, activity.missionFragment).commitAllowingStateLoss();
    }
}
