/*
 * Cancel handler for the plain forward confirmation. It dismisses the CustomerDialog it was built
 * with and starts no forwarding.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

/**
 * Click listener for dismissing a dialog
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final ConversationSelectFragment fragment;
    final CustomerDialog dialog;

    DismissDialogClickListener(ConversationSelectFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface unused, int which) {
        dialog.dismiss();
    }
}
