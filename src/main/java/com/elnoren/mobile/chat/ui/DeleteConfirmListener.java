/*
 * Dialog listener that, on a confirming click, deletes the message, reloads the chat's list and
 * posts a `ChatRefreshEvent` so other subscribed lists redraw.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The deletion of a message was confirmed: it leaves the conversation and the lists.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChattingActivity activity;
    final EMMessage message;

    DeleteConfirmListener(ChattingActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteMessage(message);
        // Reloaded after the deletion, so the list no longer shows the removed message.
        activity.messageManager.loadMessages();
        EventBus.getDefault().post(new ChatRefreshEvent());
    }
}
