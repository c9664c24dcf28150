/*
 * Background task that leaves the owner's chat room through the connection manager, passing the
 * room id as a string; if the chat connection is down it does nothing.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;

class LeaveChatRoomRunnable implements Runnable {
    final GroupChatRoomFragment owner;

    LeaveChatRoomRunnable(GroupChatRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 先判断是否在线
        if (ChatConnectionManager.getInstance(owner.getActivity()).isConnected()) {
            ChatConnectionManager.getInstance(owner.getActivity()).getChatRoomManager()
                    .LeaveChatRoom(String.valueOf(owner.chatRoomId));
        }
    }
}
