/*
 * Dialog button handler that first runs the fragment's confirm listener and then dismisses the
 * dialog it was built with.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class ConfirmDismissListener2 implements DialogInterface.OnClickListener {
    final CustomerDialog dlg;
    final GroupProfileFragment2 fragment;

    ConfirmDismissListener2(GroupProfileFragment2 fragment, CustomerDialog dlg) {
        this.fragment = fragment;
        this.dlg = dlg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The fragment's confirmListener is called without a null check, so it must be set before
        // this button can be pressed.
        fragment.confirmListener.onConfirm();
        dlg.dismiss();
    }
}
