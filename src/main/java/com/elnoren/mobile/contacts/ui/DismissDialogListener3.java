/*
 * Dialog button handler that dismisses the custom dialog given at construction rather than the one
 * passed to the callback. The stored fragment is not used.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final PersonListFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener3(PersonListFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
