/*
 * Dialog button handler that clears the chat record of its ConversationInfoHeader, whichever
 * button was pressed.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ConversationInfoHeader owner;

    ConfirmDialogListener(ConversationInfoHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.clearChatRecord();
    }
}
