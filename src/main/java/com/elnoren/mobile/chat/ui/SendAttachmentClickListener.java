/*
 * Confirm handler for the single-attachment dialog. It dismisses the dialog, then reads its typed
 * text and picked images and forwards them with the attachment to the chosen conversation.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.ConversationInfo;

/**
 * Click listener for sending attachment to conversation
 */
class SendAttachmentClickListener implements DialogInterface.OnClickListener {
    final ConversationSelectFragment fragment;
    final ConversationInfo info;

    SendAttachmentClickListener(ConversationSelectFragment fragment, ConversationInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface unused, int which) {
        fragment.attachmentDialog.dismiss();
        // Input is read from the same dialog instance that was just dismissed.
        String message = fragment.attachmentDialog.getInputText();
        fragment.forwardToConversation(info, message, fragment.attachmentDialog.getSelectedImages());
    }
}
