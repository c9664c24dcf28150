/*
 * Negative-button handler for ClazzListFragment's forward confirmation dialog: it only dismisses
 * the dialog, so nothing is forwarded and the class list stays open.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class CancelForwardListener implements DialogInterface.OnClickListener {

    final ClazzListFragment fragment;
    final CustomerDialog alertDialog;

    CancelForwardListener(ClazzListFragment clazzlistfragment, CustomerDialog customerdialog) {

        super();
        fragment = clazzlistfragment;
        alertDialog = customerdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        alertDialog.dismiss();
    }
}
