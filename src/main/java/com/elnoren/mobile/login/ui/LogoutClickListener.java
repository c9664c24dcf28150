/*
 * Dialog button handler that asks the account binder to refresh the session when the service is
 * bound, then restarts the app through the application object.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.ElnoRenApplication;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final LoginFragment2 fragment;

    LogoutClickListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        // accountBinder stays null until the service connection delivers it, and in that case only
        // the restart runs.
        if (fragment.accountBinder != null) {
            fragment.accountBinder.refreshSession();
        }
        // The cast requires the activity's application to be an ElnoRenApplication, otherwise a
        // ClassCastException is thrown.
        ElnoRenApplication application = (ElnoRenApplication) fragment.activity24.getApplication();
        application.restartApp(fragment.activity24);
    }
}
