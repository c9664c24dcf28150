/*
 * Dialog confirm handler that asks the activity to delete the captured group at its list position,
 * then dismisses the dialog. The group and position are fixed when the handler is built, not when
 * it is clicked.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.MissionGroup;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final MissonGroupActivity activity;
    final MissionGroup group;
    final int position;

    ConfirmDeleteListener(MissonGroupActivity activity, MissionGroup group, int position) {
        this.activity = activity;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.deleteGroupRequest(group, position);
        dialogInterface.dismiss();
    }
}
