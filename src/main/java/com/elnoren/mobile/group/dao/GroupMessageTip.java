package com.elnoren.mobile.group.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's message-tip settings for one group: when the group was last read and whether tips are suppressed.
 */
public class GroupMessageTip implements Parcelable {
    private String userId;
    private String groupId;
    private String groupBBSId;
    private long lastUpdateTime;
    private int suppressTip;

    public GroupMessageTip() {
    }

    protected GroupMessageTip(Parcel in) {
        userId = in.readString();
        groupId = in.readString();
        groupBBSId = in.readString();
        lastUpdateTime = in.readLong();
        suppressTip = in.readInt();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupBBSId() {
        return groupBBSId;
    }

    public void setGroupBBSId(String groupBBSId) {
        this.groupBBSId = groupBBSId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getSuppressTip() {
        return suppressTip;
    }

    public void setSuppressTip(int suppressTip) {
        this.suppressTip = suppressTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(groupId);
        dest.writeString(groupBBSId);
        dest.writeLong(lastUpdateTime);
        dest.writeInt(suppressTip);
    }

    public static final Creator<GroupMessageTip> CREATOR = new GroupMessageTipCreator();
}
