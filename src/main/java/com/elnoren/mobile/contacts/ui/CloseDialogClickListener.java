/*
 * Dialog button handler that closes the fragment's sendDialog, which is read from the fragment at
 * click time rather than captured when the handler is built.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final ContactSelectFragment owner;

    CloseDialogClickListener(ContactSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.sendDialog.dismiss();
    }
}
