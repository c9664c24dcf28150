package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

/**
 * Positive button of the forward confirmation: closes the dialog, then forwards to every selected
 * conversation.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;
    final CustomerDialog dialog;

    ConfirmDeleteListener(ForwardSelectFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        fragment.forwardMessagesTo(fragment.selectedItems);
    }
}
