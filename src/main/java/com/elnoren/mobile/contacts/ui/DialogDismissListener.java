/*
 * Dialog button handler that only dismisses the fragment's attachment dialog, ignoring which
 * button was pressed and the dialog passed in.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final PersonListFragment fragment;

    DialogDismissListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachmentDialog.dismiss();
    }
}
