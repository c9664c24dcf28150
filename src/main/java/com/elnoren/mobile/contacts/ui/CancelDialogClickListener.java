/*
 * Dismisses a specific CustomerDialog when one of its buttons is clicked. The fragment reference
 * is stored but the click does not use it.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final CustomerDialog dialog;
    final ContactPersonListFragment owner;

    CancelDialogClickListener(ContactPersonListFragment fragment, CustomerDialog customerDialog) {
        this.owner = fragment;
        this.dialog = customerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog stored at construction, not the DialogInterface passed in.
        this.dialog.dismiss();
    }
}
