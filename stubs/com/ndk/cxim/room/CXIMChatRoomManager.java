// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): the chat rooms'
// message history, kept in process (the SDK's server), read back a page at a time.
package com.ndk.cxim.room;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXIMChatRoomManager {

    private final Map<String, List<CXIMMessage>> histories = new HashMap<>();

    /**
     * Up to count messages of the room older than lastMessageId ("0": the newest), oldest first.
     */
    public synchronized ArrayList<CXIMMessage> LoadNumbersChatroomOfMessages(String roomId, int count, String lastMessageId) {
        List<CXIMMessage> history = histories.get(roomId);
        ArrayList<CXIMMessage> page = new ArrayList<>();
        if (history == null) {
            return page;
        }
        long before = "0".equals(lastMessageId) ? Long.MAX_VALUE : Long.parseLong(lastMessageId);
        int end = history.size();
        while (end > 0 && Long.parseLong(history.get(end - 1).getMessageId()) >= before) {
            end--;
        }
        page.addAll(history.subList(Math.max(0, end - count), end));
        return page;
    }

    /** Starts following the room; its history is kept whether or not anyone follows it. */
    public boolean JoinChatRoom(String roomId) {
        return true;
    }

    /** Stops following the room; its history stays. */
    public boolean LeaveChatRoom(String roomId) {
        return true;
    }

    public synchronized void record(String roomId, CXIMMessage message) {
        List<CXIMMessage> history = histories.get(roomId);
        if (history == null) {
            history = new ArrayList<>();
            histories.put(roomId, history);
        }
        history.add(message);
    }
}
