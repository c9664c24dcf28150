/*
 * Negative button handler for the plain forward confirmation dialog: it closes only the
 * CustomerDialog given to its constructor, ignores the button index, and leaves the fragment's
 * selection as it was.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final CustomerDialog dialog;

    final GroupMemberSearchFragment owner;

    DismissDialogListener2(GroupMemberSearchFragment zCreateQuestionOptionFragment, CustomerDialog customerDialog) {
        owner = zCreateQuestionOptionFragment;
        dialog = customerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
