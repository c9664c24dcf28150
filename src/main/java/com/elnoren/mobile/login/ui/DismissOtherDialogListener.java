/*
 * Dialog button handler that closes whichever dialog delivered the click, so one instance can
 * serve any dialog. The fragment is kept but unused.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog without doing anything.
 */
class DismissOtherDialogListener implements DialogInterface.OnClickListener {
    final UserInfoFragment fragment;

    DismissOtherDialogListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
