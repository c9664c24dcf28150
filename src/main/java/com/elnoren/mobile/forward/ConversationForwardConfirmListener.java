/*
 * Confirm button handler for forwarding to a chat: it closes the given CustomerDialog and then
 * calls forwardToChat on the activity with the conversation fixed at construction.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.ConversationInfo;

class ConversationForwardConfirmListener implements DialogInterface.OnClickListener {
    final ForwardActivity activity;
    final CustomerDialog dialog;
    final ConversationInfo conversation;

    ConversationForwardConfirmListener(ForwardActivity activity, CustomerDialog dialog, ConversationInfo conversation) {
        this.activity = activity;
        this.dialog = dialog;
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is closed first, so it does not stay on screen while forwardToChat runs.
        dialog.dismiss();
        activity.forwardToChat(conversation);
    }
}
