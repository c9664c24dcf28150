/*
 * Dialog button handler that closes the CustomerDialog given at construction, whatever button
 * index is passed, and leaves the group detail activity unchanged.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CustomerDialog dialog;
    final ConversationGroupDetailActivity activity;

    DismissDialogListener(ConversationGroupDetailActivity conversationGroupDetailActivity, CustomerDialog customerDialog) {
        activity = conversationGroupDetailActivity;
        dialog = customerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the stored dialog, not the dialogInterface argument.
        dialog.dismiss();
    }
}
