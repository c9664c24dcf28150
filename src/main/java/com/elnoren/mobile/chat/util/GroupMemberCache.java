package com.elnoren.mobile.chat.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The groups whose members were fetched from the chat server since the app started.
 */
public class GroupMemberCache {
    private static final GroupMemberCache instance = new GroupMemberCache();

    private final Set<String> fetched = new HashSet<>();

    private GroupMemberCache() {
    }

    public static GroupMemberCache getInstance() {
        return instance;
    }

    public synchronized boolean isFetched(String groupId) {
        return fetched.contains(groupId);
    }

    public synchronized void markFetched(String groupId) {
        fetched.add(groupId);
    }
}
