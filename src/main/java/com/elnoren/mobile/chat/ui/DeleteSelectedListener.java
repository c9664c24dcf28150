package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

/**
 * Dismisses the dialog it was given, then forwards to all currently selected conversations.
 */
class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;
    final CustomerDialog dialog;

    DeleteSelectedListener(ForwardSelectFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        fragment.forwardMessagesTo(fragment.selectedItems);
    }
}
