/*
 * Dialog button handler that closes the dialog and then asks the group profile fragment to redraw
 * its header.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class DismissDialogAltListener implements DialogInterface.OnClickListener {
    final GroupProfileFragment2 groupMemberFragment;

    DismissDialogAltListener(GroupProfileFragment2 groupMemberFragment) {
        this.groupMemberFragment = groupMemberFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is closed before the header refresh runs.
        dialogInterface.dismiss();
        groupMemberFragment.refreshHeader();
    }
}
