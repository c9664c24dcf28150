/*
 * Dialog button handler that submits the group request through the activity reached via the loader
 * callbacks. The which argument is not checked, so every button it is attached to submits.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmExitDialogListener implements DialogInterface.OnClickListener {
    final CreateGroupSuccessActivity.CreateGroupLoaderCallbacks owner;

    ConfirmExitDialogListener(CreateGroupSuccessActivity.CreateGroupLoaderCallbacks loaderCallbacks) {
        this.owner = loaderCallbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.submitGroupRequest();
    }
}
