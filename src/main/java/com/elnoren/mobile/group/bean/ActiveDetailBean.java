/*
 * Parcelable pair of an int activeId and a String groupId. ActiveDetailBeanCreator rebuilds it
 * from a Parcel, and ActiveData uses its CREATOR to read typed lists of these entries.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveDetailBean implements Parcelable {
    public static final Creator<ActiveDetailBean> CREATOR = new ActiveDetailBeanCreator();
    private int activeId;
    private String groupId;

    protected ActiveDetailBean(Parcel in) {
        activeId = in.readInt();
        // The int-then-string read order must match writeToParcel; swapping either side misaligns
        // this value and every later one in the parcel.
        groupId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activeId);
        dest.writeString(groupId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
