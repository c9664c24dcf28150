package com.elnoren.mobile.chat.holder;

/**
 * A group chat was silenced (only its owners may talk) or allowed to talk again.
 */
public class GroupSilentEvent {
    private final String groupId;
    private final boolean silent;

    public GroupSilentEvent(String groupId, boolean silent) {
        this.groupId = groupId;
        this.silent = silent;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isSilent() {
        return silent;
    }
}
