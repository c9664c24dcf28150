package com.elnoren.mobile.main.event;

/**
 * The unread counts of the Messages and Mine tabs, posted sticky for the bottom bars.
 */
public class MessageCountEvent {
    private final int messageCount;
    private final int mineCount;

    public MessageCountEvent(int messageCount, int mineCount) {
        this.messageCount = messageCount;
        this.mineCount = mineCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getMineCount() {
        return mineCount;
    }
}
