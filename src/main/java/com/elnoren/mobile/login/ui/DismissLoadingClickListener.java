/*
 * Dialog button handler that closes the fragment's nameHintDialog, which it reads from the
 * fragment on each click rather than capturing at construction.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

class DismissLoadingClickListener implements DialogInterface.OnClickListener {
    final LoginFragment2 fragment;

    DismissLoadingClickListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.nameHintDialog.dismiss();
    }
}
