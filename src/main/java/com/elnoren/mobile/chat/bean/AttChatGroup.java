/*
 * Holds a group's id, name, list of picture strings and invite code, and copies them through a
 * Parcel, the list included.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A group chat attached to a topic, notice or message (the "att_chat_group" of an attachment).
 */
public class AttChatGroup implements Parcelable {
    public static final Parcelable.Creator<AttChatGroup> CREATOR = new AttChatGroupCreator();

    private String groupId;
    private String groupName;
    private ArrayList<String> listPic;
    private String inviteCode;

    public AttChatGroup() {
    }

    AttChatGroup(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        // createStringArrayList returns null when a null list was written, so listPic can be null
        // after a round trip as well as before.
        listPic = in.createStringArrayList();
        inviteCode = in.readString();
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

    public ArrayList<String> getListPic() {
        return listPic;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getListPic.
     */
    public void setListPic(ArrayList<String> listPic) {
        this.listPic = listPic;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        // writeStringList writes a null list as a length of -1, which the constructor reads back
        // as null.
        dest.writeStringList(listPic);
        dest.writeString(inviteCode);
    }
}
