/*
 * Dialog button handler that closes the CustomerDialog given at construction rather than the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final ContactsListFragment2 fragment;
    final CustomerDialog dialog;

    DismissDialogListener5(ContactsListFragment2 fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();

    }
}
