/*
 * Orders replies for the detail fragment: higher top values come first, then replies are ordered
 * by creation time in the direction set by the fragment's reply order.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.TopicReply;

import java.util.Comparator;

/**
 * 回复排序
 *
 */
class TopicReplyComparator implements Comparator {

    final NoticeDetailFragment host;

    TopicReplyComparator(NoticeDetailFragment host) {
        this.host = host;
    }

    @Override
    public int compare(Object o, Object b) {

        TopicReply c = (TopicReply) o;
        TopicReply d = (TopicReply) b;
        //按置顶排序
        if (c.getTop() == d.getTop()) {
            // The order is read on each comparison, so a sort made after toggling uses the new
            // direction; orders 0 puts older replies first, any other value newer first, e.g.
            // times 5 and 9 give 5 first under 0.
            if (host.replyOrder.getOrders() == 0) {
                if (c.getCreate_time() >= d.getCreate_time()) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                if (c.getCreate_time() >= d.getCreate_time()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        } else {
            if (c.getTop() > d.getTop()) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
