/*
 * Dialog button listener whose only action is to dismiss the fragment's current dialog, which is
 * looked up when the click happens.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;

    DismissDialogListener3(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
    }
}
