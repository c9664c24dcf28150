/*
 * Fetches up to 20 chat room messages, starting from the owner's lastMessageId, and reports them
 * to the owner's messageHandler: code 1 when there are none, code 2 with the list in obj.
 */
package com.elnoren.mobile.group.branch;

import android.os.Message;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

class LoadMessagesRunnable implements Runnable {
    final GroupChatRoomFragment owner;

    LoadMessagesRunnable(GroupChatRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // The lock is this runnable instance, so it only serializes runs of the same object;
        // separate instances can still load at the same time.
        synchronized (this) {
            ArrayList<CXIMMessage> imMessages = ChatConnectionManager.getInstance(owner.getActivity())
                    .getChatRoomManager()
                    .LoadNumbersChatroomOfMessages(String.valueOf(owner.chatRoomId),
                            20, owner.lastMessageId);
            // A null result and an empty list are both reported as code 1 with no payload.
            if (imMessages == null || imMessages.size() == 0) {
                owner.messageHandler.sendEmptyMessage(1);
            } else {
                Message msg = owner.messageHandler.obtainMessage();
                msg.obj = imMessages;
                msg.what = 2;
                owner.messageHandler.sendMessage(msg);
            }
        }
    }
}
