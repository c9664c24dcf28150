/*
 * Handles the confirm button of a group profile dialog. When the owner's group permissions report
 * a dismiss flag of 1, it dismisses the group; otherwise it quits, which includes the case of null
 * permissions.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class DialogConfirmListener2 implements DialogInterface.OnClickListener {
    final GroupProfileFragment2 owner;

    DialogConfirmListener2(GroupProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.groupAuth != null && owner.groupAuth.getDismiss() == 1) {
            owner.dismissGroup();
        } else {
            owner.quitGroup();
        }
    }
}
