/*
 * Dialog button handler that dismisses the fragment's attachment dialog and does nothing else,
 * whichever button index it receives.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;

    CancelDialogListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachmentDialog.dismiss();
    }
}
