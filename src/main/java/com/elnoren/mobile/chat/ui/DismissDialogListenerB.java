/*
 * Dialog button listener that dismisses only the CustomerDialog it was built with. The fragment
 * reference is stored but never used.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListenerB implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListenerB(ForwardSelectFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
