// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): sending. A message
// sent by the logged-in user gets its id, sender and time, is added to its chat room's history and
// reported to the delegates as sent (state 1); without a login it is reported as not sent (0).
package com.ndk.cxim;

import com.ndk.cxim.delegate.ChatManagerDelegate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class CXIMChatManager {

    private static final AtomicLong lastId = new AtomicLong();

    private final CXIMClient client;
    private final List<ChatManagerDelegate> delegates = new CopyOnWriteArrayList<>();

    CXIMChatManager(CXIMClient client) {
        this.client = client;
    }

    public void addDelegate(ChatManagerDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void removeDelegate(ChatManagerDelegate delegate) {
        delegates.remove(delegate);
    }

    public void sendMessage(CXIMMessage message) {
        String user = client.currentUid();
        int state = 0;
        if (user != null && message.getRecvUid() != null) {
            long now = System.currentTimeMillis();
            long id = lastId.updateAndGet(last -> Math.max(last + 1, now));
            message.sent(String.valueOf(id), user, now);
            if (message.getConversationType() == CXIMDefines.CXIMConversationType.CT_CHATROOM) {
                client.chatRoomManager.record(message.getRecvUid(), message);
            }
            state = 1;
        }
        for (ChatManagerDelegate delegate : delegates) {
            delegate.onMessageSent(message, state);
        }
    }
}
