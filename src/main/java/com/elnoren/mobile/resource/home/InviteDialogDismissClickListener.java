/*
 * Cancel button handler for the invite popup's dialog: it closes the captured CustomerDialog and
 * changes nothing else, so no unit is deleted.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class InviteDialogDismissClickListener implements DialogInterface.OnClickListener {

    final InviteUnitPopup popup;

    final CustomerDialog dialog;

    InviteDialogDismissClickListener(InviteUnitPopup popup, CustomerDialog dialog) {
        this.popup = popup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
