/*
 * Background task that sends one prepared chat message through the shared connection's chat
 * manager; it does no connection check and ignores the outcome.
 */
package com.elnoren.mobile.live;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.ndk.cxim.CXIMMessage;

class SendChatMessageTask implements Runnable {
    LiveChatFragment2 liveRoom;
    CXIMMessage message;
    SendChatMessageTask(LiveChatFragment2 liveRoom, CXIMMessage message) {
        this.liveRoom = liveRoom;
        this.message = message;
    }

    @Override
    public void run() {
        ChatConnectionManager.getInstance(liveRoom.appContext).getChatManager().sendMessage(message);
    }
}
