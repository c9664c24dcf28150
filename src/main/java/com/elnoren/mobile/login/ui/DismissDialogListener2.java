/*
 * Dialog button handler that closes the CustomerDialog it was built with, not the DialogInterface
 * passed to onClick. The fragment is kept but the click does not use it.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

/**
 * Dismisses the given dialog.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final UserInfoFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener2(UserInfoFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.dismiss();
    }
}
