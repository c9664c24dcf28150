/*
 * Dialog button handler for the owner fragment that does nothing beyond dismissing the dialog it
 * was clicked in.
 */
package com.elnoren.mobile.main.branch;

import android.content.DialogInterface;

class CancelDialogListener
implements DialogInterface.OnClickListener {
    final PersonCenterFragment2 owner;

    CancelDialogListener(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
