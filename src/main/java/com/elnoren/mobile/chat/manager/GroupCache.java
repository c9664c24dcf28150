/*
 * In-memory map from group id to CachedGroup, built from the chat SDK's group manager. The map is
 * filled lazily: getAll, getItem and putItem call reload on first use, which swaps in a newly
 * built map instead of clearing the old one. Later lookups that miss fall back to the SDK and add
 * what they find. refreshGroup and putGroup each replace a single entry.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.bean.CachedGroup;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 群组数据缓存
 */
public class GroupCache {
    private static GroupCache instance;
    /**
     * Null until the first reload; after that it is only ever replaced as a whole and never set
     * back to null.
     */
    private ConcurrentMap<String, CachedGroup> groups;

    private GroupCache() {
    }

    public static GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    public void reload() {
        ConcurrentHashMap<String, CachedGroup> newGroups = new ConcurrentHashMap<>();
        List<EMGroup> emGroups = EMClient.getInstance().groupManager().getAllGroups();
        if (emGroups != null) {
            for (EMGroup emGroup : emGroups) {
                CachedGroup cachedGroup = new CachedGroup(emGroup);
                newGroups.put(cachedGroup.getGroupId(), cachedGroup);
            }
        }
        // Building a separate map and assigning it at the end means readers see either the old map
        // or the complete new one.
        groups = newGroups;
    }

    public void refreshGroup(String groupId) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group != null) {
            putGroup(group);
        }
    }

    public void putGroup(EMGroup group) {
        if (group != null) {
            CachedGroup cachedGroup = new CachedGroup(group);
            putItem(cachedGroup);
        }
    }

    public void putItem(CachedGroup cachedGroup) {
        // When the map is not loaded yet, the item is not inserted directly; reload takes its
        // contents from the SDK instead.
        if (groups == null) {
            reload();
        } else {
            if (cachedGroup != null && cachedGroup.getGroup() != null) {
                groups.put(cachedGroup.getGroupId(), cachedGroup);
            }
        }
    }

    public List<CachedGroup> getAll() {
        if (groups == null) {
            reload();
        }
        return new ArrayList<>(groups.values());
    }

    public CachedGroup getItem(String groupId) {
        if (groups == null) {
            reload();
        }
        CachedGroup cachedGroup = groups.get(groupId);
        if (cachedGroup == null) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
            if (group != null) {
                cachedGroup = new CachedGroup(group);
                groups.put(cachedGroup.getGroupId(), cachedGroup);
            }
        }
        return cachedGroup;
    }
}
