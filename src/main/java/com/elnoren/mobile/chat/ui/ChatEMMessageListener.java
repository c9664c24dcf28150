/*
 * Receives chat SDK callbacks, which may come on a thread other than the UI thread, so all work is
 * moved there with `runOnUiThread`. If any received message belongs to the open chat, the whole
 * conversation is marked read and the list is refreshed once for the batch. Command messages are
 * each passed, in order, to `handleCmdMessage`. Read, delivered, recalled and changed events are
 * ignored.
 */
package com.elnoren.mobile.chat.ui;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * New messages and commands while the chat is open: a message of this chat shows in the list
 * at once and counts as read; commands are carried out by the chat.
 */
class ChatEMMessageListener implements EMMessageListener {
    final ChattingActivity activity;

    ChatEMMessageListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // A batch with several messages for this chat still causes a single refresh, and a batch
        // with none causes no refresh.
        boolean current = false;
        for (EMMessage message : messages) {
            if (activity.isCurrentChat(message)) {
                current = true;
            }
        }
        if (current) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // `conversation` may be null; in that case only the list refresh runs.
                    if (activity.conversation != null) {
                        activity.conversation.markAllMessagesAsRead();
                    }
                    activity.refreshMessageList();
                }
            });
        }
    }

    @Override
    public void onCmdMessageReceived(final List<EMMessage> messages) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (EMMessage message : messages) {
                    activity.handleCmdMessage(message);
                }
            }
        });
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
