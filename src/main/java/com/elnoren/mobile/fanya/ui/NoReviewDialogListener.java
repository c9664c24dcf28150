package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

/**
 * OK on the "this live does not support replay" notice: the notice closes and the mission list
 * stays as it was.
 */
class NoReviewDialogListener implements DialogInterface.OnClickListener {
    final MissionListFragment3 fragment;

    NoReviewDialogListener(MissionListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
