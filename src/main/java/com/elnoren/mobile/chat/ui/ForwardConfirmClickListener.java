/*
 * Confirm handler for the plain forward dialog. It closes the dialog first, then has the fragment
 * send the message bodies and attachments stored in its arguments to the one chosen conversation.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.ConversationInfo;

/**
 * Click listener for forward confirmation
 */
class ForwardConfirmClickListener implements DialogInterface.OnClickListener {
    final ConversationSelectFragment fragment;
    final CustomerDialog dialog;
    final ConversationInfo info;

    ForwardConfirmClickListener(ConversationSelectFragment fragment, CustomerDialog dialog, ConversationInfo info) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface unused, int which) {
        dialog.dismiss();
        fragment.shareToConversation(info);
    }
}
