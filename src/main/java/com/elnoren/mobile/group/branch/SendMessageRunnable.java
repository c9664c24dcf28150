/*
 * Task that sends one prepared chat message through the connection manager's chat manager. Unlike
 * LeaveChatRoomRunnable, it does not check first whether the connection is up.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.ndk.cxim.CXIMMessage;

class SendMessageRunnable implements Runnable {
    final GroupChatRoomFragment owner;
    final CXIMMessage message;

    SendMessageRunnable(GroupChatRoomFragment owner, CXIMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ChatConnectionManager.getInstance(owner.getActivity()).getChatManager().sendMessage(message);
    }
}
