/*
 * Orders chat messages oldest first by getMsgTime. Equal times compare as 0, so Collections.sort
 * keeps such messages in their incoming order.
 */
package com.elnoren.mobile.chat.ui;

import com.hyphenate.chat.EMMessage;

import java.util.Comparator;

/**
 * 消息时间比较器
 */
class MessageTimeComparator implements Comparator<EMMessage> {
    final CourseMessageAdapter adapter;

    MessageTimeComparator(CourseMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(EMMessage msg1, EMMessage msg2) {
        if (msg1.getMsgTime() == msg2.getMsgTime()) {
            return 0;
        } else return msg1.getMsgTime() < msg2.getMsgTime() ? -1 : 1;
    }
}
