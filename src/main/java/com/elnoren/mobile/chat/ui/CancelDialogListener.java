/*
 * Dialog button listener that only dismisses the fragment's dialog field, which is read when the
 * button is clicked rather than when the listener is built.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;

    CancelDialogListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
    }
}
