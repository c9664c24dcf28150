/*
 * Carries a group id, a groupbbsid string and a needRecord flag between Android components as a
 * Parcelable, writing the two strings and then the flag.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupDiscussParm implements Parcelable {

    private String groupId;
    private String groupbbsid;
    private boolean needRecord;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupbbsid() {
        return groupbbsid;
    }

    public void setGroupbbsid(String groupbbsid) {
        this.groupbbsid = groupbbsid;
    }

    public boolean isNeedRecord() {
        return needRecord;
    }

    public void setNeedRecord(boolean needRecord) {
        this.needRecord = needRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupbbsid);
        // The boolean is stored as a byte, 1 or 0, and read back as true for any nonzero byte. The
        // constructor reads the fields in this same order.
        dest.writeByte(this.needRecord ? (byte) 1 : (byte) 0);
    }

    public GroupDiscussParm() {
    }

    protected GroupDiscussParm(Parcel in) {
        this.groupId = in.readString();
        this.groupbbsid = in.readString();
        this.needRecord = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GroupDiscussParm> CREATOR = new GroupDiscussParmCreator();
}
