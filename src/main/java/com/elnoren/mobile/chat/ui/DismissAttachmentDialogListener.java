/*
 * Negative-button handler for the single-attachment forward dialog. It dismisses whatever dialog
 * the fragment's attachmentDialog field currently points to.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

/**
 * Click listener for dismissing attachment dialog
 */
class DismissAttachmentDialogListener implements DialogInterface.OnClickListener {
    final ConversationSelectFragment fragment;

    DismissAttachmentDialogListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface unused, int which) {
        fragment.attachmentDialog.dismiss();
    }
}
