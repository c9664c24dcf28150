/*
 * Wraps either an EMConversation or a NoticeInfo so that both kinds can be sorted in one list. The
 * two constructors each set only one field, so an item holds just one source. getSortTime takes
 * the conversation's last message time, or failing that the notice's insert time, and compareTo
 * orders items newest first. Items with no time sort as time 0, which places them after every item
 * with a positive time.
 */
package com.elnoren.mobile.chat;

import com.elnoren.mobile.notify.NoticeInfo;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class ChatSortItem implements Comparable {

    public EMConversation conversation;
    public NoticeInfo notice;

    public ChatSortItem(EMConversation conversation) {
        this.conversation = conversation;
    }

    public ChatSortItem(NoticeInfo notice) {
        this.notice = notice;
    }

    /**
     * Checks the conversation first, so the notice is read only when no conversation is set. A
     * conversation with no last message, or an item holding neither source, yields 0.
     */
    public long getSortTime() {
        long time = 0;
        if (conversation != null) {
            EMMessage message = conversation.getLastMessage();
            if (message != null) {
                time = message.getMsgTime();
            }
        } else if (notice != null) {
            time = notice.getInsertTime();
        }
        return time;
    }

    /**
     * Orders by descending time. For example, this item at 200 and the other at 100 gives -1, so
     * the newer item comes first. Equal times give 0.
     */
    public int compareByTime(ChatSortItem item) {
        int result;
        if (getSortTime() == item.getSortTime()) {
            result = 0;
        } else if (getSortTime() > item.getSortTime()) {
            result = -1;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * The argument must be a ChatSortItem. Any other type makes the cast throw ClassCastException.
     */
    public int compareTo(Object obj) {
        ChatSortItem item = (ChatSortItem) obj;
        return compareByTime(item);
    }
}
