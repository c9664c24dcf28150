/*
 * Click handler for a dialog button that starts the login screen for a result. Whichever button it
 * is attached to, it passes the stored login note, request code and account type to the account
 * service.
 */
package com.elnoren.mobile.login.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Yes" on the login prompt: opens the login screen.
 */
class ServiceLoginDialogListener implements DialogInterface.OnClickListener {
    final AccountService service;
    final Context context;
    final String loginNote;
    final int requestCode;
    final int accountType;

    ServiceLoginDialogListener(AccountService service, Context context, String loginNote, int requestCode,
                               int accountType) {
        this.service = service;
        this.context = context;
        this.loginNote = loginNote;
        this.requestCode = requestCode;
        this.accountType = accountType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        service.startLoginForResult(context, loginNote, requestCode, accountType);
    }
}
