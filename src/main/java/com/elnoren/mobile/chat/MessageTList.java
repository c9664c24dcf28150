package com.elnoren.mobile.chat;

import com.gartetor.to.TList;

/**
 * One page of a message species' messages, with the species' unread count and update time.
 */
public class MessageTList extends TList<MessageItem> {
    private int noRead;
    private long updateTime;

    public int getNoRead() {
        return noRead;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
