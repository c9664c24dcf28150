package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.ndk.cxim.room.CXIMChatRoom;

/**
 * Joins the group's chat room off the UI thread, only while connected, as LeaveChatRoomRunnable
 * leaves it.
 */
class ChatRoomJoinRunnable implements Runnable {
    final GroupChatRoomFragment owner;

    ChatRoomJoinRunnable(GroupChatRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ChatConnectionManager.getInstance(owner.getActivity()).isConnected()) {
            // The fragment sends only once it holds the room it joined.
            if (ChatConnectionManager.getInstance(owner.getActivity()).getChatRoomManager()
                    .JoinChatRoom(String.valueOf(owner.chatRoomId))) {
                owner.chatRoom = new CXIMChatRoom();
            }
        }
    }
}
