// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the messages exchanged with
// one user or in one group, oldest first, with the unread count and an extension text the app
// keeps there. Changes are written to the stand-in's message store.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final EMChatStore store;
    private final String owner;
    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(EMChatStore store, String owner, String id, EMConversationType type) {
        this.store = store;
        this.owner = owner;
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                m.setUnread(false);
                store.saveMessage(owner, id, m);
            }
        }
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(messageId)) {
                if (markAsRead && m.isUnread()) {
                    m.setUnread(false);
                    store.saveMessage(owner, id, m);
                }
                return m;
            }
        }
        return null;
    }

    public synchronized void removeMessage(String messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(messageId)) {
                messages.remove(i);
                store.deleteMessage(owner, messageId);
                return;
            }
        }
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField == null ? "" : extField;
        store.saveConversation(owner, id, type, this.extField);
    }

    /** Adds or replaces the message, keeping time order, and stores it. */
    synchronized void putMessage(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                messages.remove(i);
                break;
            }
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getMsgTime() > message.getMsgTime()) {
            at--;
        }
        messages.add(at, message);
        store.saveMessage(owner, id, message);
    }

    /** Adds a message read back from the store, which is already in time order. */
    synchronized void loaded(EMMessage message) {
        messages.add(message);
    }

    void loadedExtField(String extField) {
        this.extField = extField == null ? "" : extField;
    }
}
