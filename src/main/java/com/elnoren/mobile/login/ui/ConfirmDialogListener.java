package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

/**
 * Confirms freezing the user's account: closes the dialog and sends the ban.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final UserInfoFragment fragment;
    final CustomerDialog dialog;

    ConfirmDialogListener(UserInfoFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.dismiss();
        fragment.setSignBan(1);
    }
}
