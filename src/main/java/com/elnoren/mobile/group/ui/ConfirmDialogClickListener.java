/*
 * Chooses between dismissing and quitting the group when the confirm dialog's button is pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final GroupInfoFragment fragment;

    ConfirmDialogClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing needs a non-null groupAuth whose getDismiss() is 1. A null groupAuth, or any
        // other value such as 0, falls through to quitGroup.
        if (fragment.groupAuth != null && fragment.groupAuth.getDismiss() == 1) {
            fragment.dismissGroup();
        } else {
            fragment.quitGroup();
        }
    }
}
