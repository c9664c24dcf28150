/*
 * Dialog button handler that dismisses the dialog, then has the owner's profile loader reload the
 * user profile using the owner's activity and loader manager.
 */
package com.elnoren.mobile.main.branch;

import android.content.DialogInterface;

class ConfirmDialogListener
implements DialogInterface.OnClickListener {
    final PersonCenterFragment2 owner;

    ConfirmDialogListener(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.profileLoader.loadUserProfile(owner.activity, owner.loaderManager);
    }
}
