/*
 * Negative-button handler for the non-forced update dialog. It only dismisses the dialog and
 * stores nothing, so the same version can be offered again on the next check.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker2 owner;

    UpdateCancelListener(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
