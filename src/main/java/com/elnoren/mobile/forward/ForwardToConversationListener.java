/*
 * Send button handler of activity.resultDialog: it closes the dialog, then reads the typed comment
 * and the selected images from it and calls sendToChat with the conversation fixed at
 * construction.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.ConversationInfo;

class ForwardToConversationListener implements DialogInterface.OnClickListener {
    final ForwardActivity activity;
    final ConversationInfo conversation;

    ForwardToConversationListener(ForwardActivity activity, ConversationInfo conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.resultDialog.dismiss();
        String comment = activity.resultDialog.getInputText();
        activity.sendToChat(conversation, comment, activity.resultDialog.getSelectedImages());
    }
}
