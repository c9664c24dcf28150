/*
 * Checks the chat connection before sending typed text. When disconnected, it posts message 7;
 * when connected, it hands the text to the handler as message 8.
 */
package com.elnoren.mobile.live;

import android.os.Message;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;

class SendMessageTask implements Runnable {
    LiveChatFragment2 liveRoom;
    CharSequence content;
    SendMessageTask(LiveChatFragment2 liveRoom, CharSequence content) {
        this.liveRoom = liveRoom;
        this.content = content;
    }

    @Override
    public void run() {
        if (!ChatConnectionManager.getInstance(liveRoom.appContext // 断开重连
        ).isConnected()) {
            // Removing pending 7s first keeps at most one of them queued.
            liveRoom.handler.removeMessages(7);
            liveRoom.handler.sendEmptyMessage(7);
        } else {
            Message msg = liveRoom.handler.obtainMessage();
            msg.what = 8;
            msg.obj = content;
            liveRoom.handler.sendMessage(msg);
        }
    }
}
