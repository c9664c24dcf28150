/*
 * Plain holder for one group with unread messages: its id, name and last update time, read and set
 * through getters and setters, and not Parcelable.
 */
package com.elnoren.mobile.group;



/**
 * A group with messages the user has not read.
 */
public class GroupUnreadMessage {
    private String groupId;
    private String groupName;
    /**
     * Stays 0 until setLastUpdateTime is called.
     */
    private long lastUpdateTime;

    public GroupUnreadMessage() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
