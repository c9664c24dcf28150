/*
 * Dialog button handler that dismisses the CustomerDialog captured at construction, not the
 * DialogInterface it receives, and ignores which button was pressed.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener(ContactListFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
