/*
 * Closes a CustomerDialog shown by AttentionMemberFragment and does nothing else; the stored
 * fragment reference is not used by the click.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener4 implements DialogInterface.OnClickListener {

    final AttentionMemberFragment fragment;
    final CustomerDialog alertDialog;

    DismissDialogListener4(AttentionMemberFragment contactslistfragment, CustomerDialog customerdialog) {

        super();
        fragment = contactslistfragment;
        alertDialog = customerdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        alertDialog.dismiss();
    }
}
