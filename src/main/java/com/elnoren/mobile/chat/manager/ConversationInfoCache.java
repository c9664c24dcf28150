package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.ConversationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时缓存, 用来缓存会话信息
 */
public class ConversationInfoCache {
    private static ConversationInfoCache instance;
    private Map<String, ConversationInfo> conversationInfos = new HashMap<>();

    private ConversationInfoCache() {
    }

    public static ConversationInfoCache getInstance() {
        if (instance == null) {
            instance = new ConversationInfoCache();
        }
        return instance;
    }

    public void saveConversation(ConversationInfo conversation) {
        conversationInfos.put(conversation.getId(), conversation);
    }

    public ConversationInfo takeConversation(String id) {
        ConversationInfo result = conversationInfos.get(id);
        if (result != null) {//重置可变数据
            result.setAtMe(false);
            result.setNoDisturbing(false);
            result.setMyGroup(false);
            result.setTag(null);
            result.setTagObj(null);
            result.setTagObj2(null);
            result.setUnReadCount(0);
        }
        return result;
    }
}
