/*
 * Dialog click listener that only dismisses the PersonGroupDialog it was built with. It ignores
 * which button was pressed and does not use owner.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.widget.PersonGroupDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ContactManager owner;
    final PersonGroupDialog dialog;

    DismissDialogListener2(ContactManager owner, PersonGroupDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        dialog.dismiss();
    }
}
