package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog first, then redraws the fragment header.
 */
class DismissDialogAltListener implements DialogInterface.OnClickListener {
    final GroupMemberFragment groupMemberFragment;

    DismissDialogAltListener(GroupMemberFragment groupMemberFragment) {
        this.groupMemberFragment = groupMemberFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        groupMemberFragment.refreshHeader();
    }
}
