/*
 * Closes the stored CustomerDialog whichever button was pressed, using that stored dialog rather
 * than the interface passed to the callback.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final GroupProfileFragment2 owner;
    final CustomerDialog dialog;

    DialogDismissListener(GroupProfileFragment2 owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        dialog.dismiss();
    }
}
