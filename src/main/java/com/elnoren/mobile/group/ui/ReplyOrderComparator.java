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
    public int compareReplies(TopicReply obj1, TopicReply obj2) {
        int result = -1;
        // Two unpinned replies sort by time: ascending when orders is 0, descending otherwise.
        if (obj1.getTop() == obj2.getTop() && obj1.getTop() == 0) {
            if (host.replyOrderObj.getOrders() == 0) {
                result = obj1.getCreate_time() > obj2.getCreate_time() ? 1 : (obj1.getCreate_time() < obj2.getCreate_time() ? -1 : 0);
            } else {
                result = obj1.getCreate_time() > obj2.getCreate_time() ? -1 : (obj1.getCreate_time() < obj2.getCreate_time() ? 1 : 0);
            }
        } else {
            // A higher top value comes first; equal non-zero top values give 0.
            result = obj1.getTop() > obj2.getTop() ? -1 : (obj1.getTop() < obj2.getTop() ? 1 : 0);
        }
        return result;
    }
}
