package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.ConversationInfo;

import java.util.Comparator;

class ConversationComparator implements Comparator {
    ConversationComparator(ChatConversationManager owner) {
        this.owner = owner;
    }

    final ChatConversationManager owner;

    @Override
    public int compare(Object c1, Object c2) {
        return compareConversations((ConversationInfo) c1, (ConversationInfo) c2);
    }

    public int compareConversations(ConversationInfo c1, ConversationInfo c2) {
        ConversationInfo cq = c1;
        ConversationInfo cp = c2;
        int result = 0;

        if (cq.getType() == 13) {
            return -1;
        }
        if (cp.getType() == 13) {
            result = 1;
        } else if (cq.getTop() != cp.getTop()) {
            result = (cq.getTop() > cp.getTop()) ? -1 : 1;
        } else {        //按时间先后顺序
            return (cq.getLastMsgTime() == cp.getLastMsgTime()) ? 0 : ((cq.getLastMsgTime() < cp.getLastMsgTime()) ? 1 : -1);
        }
        return result;
    }
}
