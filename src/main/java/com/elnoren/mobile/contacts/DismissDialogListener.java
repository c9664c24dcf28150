/*
 * Dialog click listener that dismisses the PersonGroupDialog it was built with, whatever button
 * index is passed.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.widget.PersonGroupDialog;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final ContactManager owner;
    final PersonGroupDialog dialog;

    DismissDialogListener(com.elnoren.mobile.contacts.ContactManager contactmanager, PersonGroupDialog persongroupdialog) {
        owner = contactmanager;
        dialog = persongroupdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialog.dismiss();
    }
}
