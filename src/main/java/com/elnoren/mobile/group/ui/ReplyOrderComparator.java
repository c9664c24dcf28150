package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.TopicReply;

import java.util.Comparator;

class ReplyOrderComparator implements Comparator<Object> {
    
    final TopicBodyFragment host;

    ReplyOrderComparator(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareReplies((TopicReply) arg0, (TopicReply) arg1);
    }

    /**
     * Result is 0 for replies that rank equally, as the Comparator contract requires.
     */
    public int compareReplies(TopicReply reply1, TopicReply reply2) {
        int result = -1;
        // Two unpinned replies sort by time: ascending when orders is 0, descending otherwise.
        if (reply1.getTop() == reply2.getTop() && reply1.getTop() == 0) {
            if (host.replyOrderObj.getOrders() == 0) {
                result = Long.compare(reply1.getCreate_time(), reply2.getCreate_time());
            } else {
                result = Long.compare(reply2.getCreate_time(), reply1.getCreate_time());
            }
        } else {
            // A higher top value comes first; equal non-zero top values give 0.
            result = Integer.compare(reply2.getTop(), reply1.getTop());
        }
        return result;
    }
}
