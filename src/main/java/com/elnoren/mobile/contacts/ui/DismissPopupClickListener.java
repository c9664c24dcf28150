/*
 * Button handler that closes the fragment's attachmentDialog, looked up on the fragment at click
 * time, without sending anything.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class DismissPopupClickListener implements DialogInterface.OnClickListener {
    final ContactPersonListFragment owner;

    DismissPopupClickListener(ContactPersonListFragment contactPersonListFragment) {
        this.owner = contactPersonListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.attachmentDialog.dismiss();
    }
}
