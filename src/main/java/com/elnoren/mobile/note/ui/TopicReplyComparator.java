package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.TopicReply;

import java.util.Comparator;

/**
 * Orders the note's replies: pinned ones first, then by creation time, oldest first for order 0
 * and newest first otherwise.
 */
class TopicReplyComparator implements Comparator<TopicReply> {
    final NoteBodyFragment fragment;

    TopicReplyComparator(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(TopicReply c, TopicReply d) {
        if (c.getTop() != d.getTop()) {
            return c.getTop() > d.getTop() ? -1 : 1;
        }
        int byTime = Long.compare(c.getCreate_time(), d.getCreate_time());
        return fragment.replyOrder.getOrders() == 0 ? byTime : -byTime;
    }
}
