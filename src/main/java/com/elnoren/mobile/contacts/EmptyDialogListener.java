/*
 * Click listener with an empty onClick, for buttons that need a listener but no action.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final ContactManager owner;

    EmptyDialogListener(ContactManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
