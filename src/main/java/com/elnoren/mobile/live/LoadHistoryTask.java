/*
 * Background task that loads up to 20 older chat-room messages before the fragment's last message
 * id and hands them to the fragment's handler as message 6.
 */
package com.elnoren.mobile.live;

import android.os.Message;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

class LoadHistoryTask implements Runnable {
    LiveChatFragment2 liveRoom;

    LoadHistoryTask(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void run() {
        ArrayList<CXIMMessage> messages = null;
        // Other code that synchronizes on the same lock sees the load and the field updates below
        // as one step.
        synchronized (liveRoom.lock) {
            messages = ChatConnectionManager.getInstance(liveRoom.activity).getChatRoomManager().LoadNumbersChatroomOfMessages(String.valueOf(liveRoom.liveParams.getChatRoomId()), 20, liveRoom.lastMessageId);
            // An empty or null page means history is used up, so the cursor is cleared, the end
            // flag set, the count zeroed and message 9 sent instead.
            if (messages == null || messages.size() == 0) {
                liveRoom.lastMessageId = null;
                liveRoom.isDestroyed = true;
                liveRoom.pendingCount = 0;
                liveRoom.handler.sendEmptyMessage(9);
                return;
            }
            // For a full page, pendingCount becomes 20.
            liveRoom.pendingCount = messages.size();
        }
        Message msg = liveRoom.handler.obtainMessage();
        msg.obj = messages;
        msg.what = 6;
        liveRoom.handler.sendMessage(msg);
    }
}
