/*
 * Dialog button handler that closes a dialog when clicked.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener3 implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener3(MyAndFriendsSubDataFragment myandfriendssubdatafragment, CustomerDialog customerdialog) {
        fragment = myandfriendssubdatafragment;
        dialog = customerdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Dismisses the CustomerDialog captured at construction rather than the DialogInterface
        // passed in, whichever button was pressed.
        dialog.dismiss();
    }
}
