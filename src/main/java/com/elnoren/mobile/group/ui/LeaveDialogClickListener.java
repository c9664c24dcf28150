/*
 * Closes the dialog that raised the click and then asks the fragment to refresh the group info.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class LeaveDialogClickListener implements DialogInterface.OnClickListener {
    final GroupInfoFragment fragment;

    LeaveDialogClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal comes first, whichever button was pressed.
        dialog.dismiss();
        fragment.refreshGroupInfo();
    }
}
