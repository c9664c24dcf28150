/*
 * Links a group chat id to a circle id and circle name, and copies the three strings through a
 * Parcel.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group chat that belongs to a group (circle) of the app, from the server's group-chat list.
 */
public class GroupChatInfo implements Parcelable {
    /**
     * Android locates this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GroupChatInfo> CREATOR = new GroupChatInfoCreator();

    private String groupChatId;
    private String circleId;
    private String circleName;

    public GroupChatInfo() {
    }

    /**
     * Reads groupChatId, circleId, circleName in writeToParcel's order; with three strings a
     * reordering would silently swap ids.
     */
    GroupChatInfo(Parcel in) {
        groupChatId = in.readString();
        circleId = in.readString();
        circleName = in.readString();
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written at the same position the constructor reads it.
        dest.writeString(groupChatId);
        dest.writeString(circleId);
        dest.writeString(circleName);
    }
}
