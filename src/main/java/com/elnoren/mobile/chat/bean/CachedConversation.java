/*
 * Wraps a Hyphenate EMConversation and lazily caches its last message, unread count, id and group
 * flag. Each value is read from the conversation on first access and then reused, so later changes
 * to the conversation are not reflected.
 */
package com.elnoren.mobile.chat.bean;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * 会话缓存
 */
public class CachedConversation {
    private EMConversation conversation;
    private EMMessage lastMessage;
    /**
     * -1 means "not loaded yet"; getUnreadCount queries the conversation once when it sees this
     * value.
     */
    private int unreadCount = -1;
    private String conversationId;
    /**
     * Boxed Boolean so that null can mean "not yet read".
     */
    private Boolean groupFlag;

    public CachedConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public EMMessage getLastMessage() {
        // A null last message is not remembered, so it is queried again on the next call.
        if (lastMessage == null) {
            lastMessage = conversation.getLastMessage();
        }
        return lastMessage;
    }

    public int getUnreadCount() {
        if (unreadCount == -1) {
            unreadCount = conversation.getUnreadMsgCount();
        }
        return unreadCount;
    }

    public String getConversationId() {
        if (conversationId == null) {
            conversationId = conversation.conversationId();
        }
        return conversationId;
    }

    public boolean isGroup() {
        if (groupFlag == null) {
            groupFlag = conversation.isGroup();
        }
        return groupFlag;
    }
}
