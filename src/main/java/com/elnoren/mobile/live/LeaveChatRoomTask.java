/*
 * Background task that leaves the live room's chat room through the shared chat connection, only
 * while that connection reports connected, and logs whether leaving succeeded.
 */
package com.elnoren.mobile.live;

import android.util.Log;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;

class LeaveChatRoomTask implements Runnable {
    LiveChatFragment2 liveRoom;
    LeaveChatRoomTask(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void run() {
        if (ChatConnectionManager.getInstance(liveRoom.appContext).isConnected()) {
            // The chat room id goes in as text, so a numeric id of 1234 is passed as "1234".
            boolean success = ChatConnectionManager.getInstance(liveRoom.appContext).getChatRoomManager().LeaveChatRoom(String.valueOf(liveRoom.liveParams.getChatRoomId()));
            if (success)
                Log.i(LiveChatFragment2.TAG, "=======leaveRoom success");
            else {
                Log.i(LiveChatFragment2.TAG, "=======leaveRoom failure");
            }
        }
    }
}
