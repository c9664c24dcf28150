/*
 * Confirm button handler for removing one invite unit: it asks the popup to delete the unit and
 * then closes the captured CustomerDialog.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.resource.InviteUnit;

class InviteConfirmClickListener implements DialogInterface.OnClickListener {

    final InviteUnitPopup popup;

    final InviteUnit unit;

    final CustomerDialog dialog;

    InviteConfirmClickListener(InviteUnitPopup popup, InviteUnit unit, CustomerDialog dialog) {
        this.popup = popup;
        this.unit = unit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Deletion runs first; the captured dialog, not the DialogInterface argument, is the one
        // dismissed.
        this.popup.deleteUnit(this.unit);
        this.dialog.dismiss();
    }
}
