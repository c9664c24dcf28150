/*
 * Button handler that dismisses the fragment's attachment dialog, ignoring which dialog and button
 * onClick receives.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final ContactsListFragment2 fragment;

    CancelDialogListener2(ContactsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachmentDialog.dismiss();
    }
}
