/*
 * Every conversation held by the chat SDK's chat manager is wrapped in a CachedConversation and
 * sorted by the time of its last message. load and loadConversations return that list without the
 * conversations that have no message. loadAll keeps those as well, and they sort to the end.
 */
package com.elnoren.mobile.chat.util;

import com.elnoren.mobile.chat.bean.CachedConversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The logged-in user's chat conversations, newest last message first. Conversations without a
 * message are left out, except by loadAll.
 */
public class ConversationLoader {

    private ConversationLoader() {
    }

    public static List<CachedConversation> loadConversations() {
        List<CachedConversation> list = new ArrayList<>();
        for (CachedConversation c : loadAll()) {
            if (c.getLastMessage() != null) {
                list.add(c);
            }
        }
        return list;
    }

    public static List<CachedConversation> load() {
        return loadConversations();
    }

    public static List<CachedConversation> loadAll() {
        List<CachedConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            list.add(new CachedConversation(conversation));
        }
        // Sorts in descending time: a last message at 2000 ms comes before one at 1000 ms. A
        // missing last message counts as 0. Collections.sort is stable, so equal times keep the
        // SDK map's iteration order.
        Collections.sort(list, new Comparator<CachedConversation>() {
            @Override
            public int compare(CachedConversation a, CachedConversation b) {
                long ta = timeOf(a.getLastMessage());
                long tb = timeOf(b.getLastMessage());
                return ta > tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        return list;
    }

    static long timeOf(EMMessage message) {
        return message == null ? 0 : message.getMsgTime();
    }
}
