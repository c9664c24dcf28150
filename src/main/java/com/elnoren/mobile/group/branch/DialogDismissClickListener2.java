/*
 * Dialog button handler that closes the CustomerDialog captured at construction; the fragment
 * reference is stored but never used.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DialogDismissClickListener2 implements DialogInterface.OnClickListener {
    final GroupFragment fragment;
    final CustomerDialog dialog;

    DialogDismissClickListener2(GroupFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The DialogInterface argument is ignored, and the captured CustomerDialog is the one that
        // gets dismissed.
        dialog.dismiss();
    }
}
