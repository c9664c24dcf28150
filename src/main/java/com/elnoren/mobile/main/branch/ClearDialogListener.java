/*
 * Dialog button handler that dismisses the dialog first and then asks the owner fragment to set
 * its login views' visibility to 0.
 */
package com.elnoren.mobile.main.branch;

import android.content.DialogInterface;

class ClearDialogListener
implements DialogInterface.OnClickListener {
    final PersonCenterFragment2 owner;

    ClearDialogListener(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.setLoginViewsVisibility(0);
    }
}
