/*
 * Wraps a Hyphenate EMGroup and caches its id, name, members, description and owner on first read.
 * Member count and max user count are read live from the group on every call.
 */
package com.elnoren.mobile.chat.bean;

import android.text.TextUtils;

import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息缓存
 */
public class CachedGroup {
    private EMGroup group;
    private List<String> members;
    private String description;
    private String owner;
    private String groupId;
    private String groupName;

    public CachedGroup(EMGroup group) {
        this.group = group;
    }

    public EMGroup getGroup() {
        return group;
    }

    public String getGroupId() {
        if (groupId == null) {
            groupId = group.getGroupId();
        }
        return groupId;
    }

    public String getGroupName() {
        // Unlike the other getters, an empty cached name also triggers a reread, so a name that
        // was blank at first is picked up later.
        if (TextUtils.isEmpty(groupName)) {
            groupName = group.getGroupName();
        }
        return groupName;
    }

    public List<String> getMembers() {
        if (members == null) {
            // The member list is cached as the group returns it; callers only get copies, so
            // editing a returned list leaves the cache unchanged.
            members = group.getMembers();
        }
        // 始终返回新的列表对象
        return new ArrayList<>(members);
    }

    public String getDescription() {
        if (description == null) {
            description = group.getDescription();
        }
        return description;
    }

    public String getOwner() {
        if (owner == null) {
            owner = group.getOwner();
        }
        return owner;
    }

    public int getMaxUserCount() {
        return group.getMaxUserCount();
    }

    public int getMemberCount() {
        return group.getMemberCount();
    }
}
