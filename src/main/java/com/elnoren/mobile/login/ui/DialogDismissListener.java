/*
 * Dialog button handler that dismisses the CustomerDialog given at construction rather than the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final LoginFragment2 fragment;
    final CustomerDialog dialog;

    /**
     * loadingDialog is the dialog closed on every click, whichever dialog raised the event.
     */
    DialogDismissListener(LoginFragment2 fragment, CustomerDialog loadingDialog) {
        this.fragment = fragment;
        this.dialog = loadingDialog;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        dialog.dismiss();
    }
}
