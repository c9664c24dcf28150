package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.ElnoRenApplication;

/**
 * Logs out: refreshes the session if the account service is bound, then restarts the app.
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {
    final UserInfoFragment fragment;

    LogoutDialogListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.accountService != null) {
            fragment.accountService.refreshSession();
        }
        ((ElnoRenApplication) fragment.activity.getApplication()).restartApp(fragment.activity);
    }
}
