/*
 * Rebuilds GroupMember objects from a Parcel and allocates GroupMember arrays, with each interface
 * method forwarding to a public helper.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组成员
 */
final class GroupMemberCreator implements Parcelable.Creator<GroupMember> {
    @Override
    public GroupMember createFromParcel(Parcel source) {
        return this.parseParcel(source);
    }

    /**
     * The GroupMember constructor reads the fields from the Parcel.
     */
    public GroupMember parseParcel(Parcel parcel) {
        return new GroupMember(parcel);
    }

    @Override
    public GroupMember[] newArray(int size) {
        return this.createArray(size);
    }

    public GroupMember[] createArray(int size) {
        return new GroupMember[size];
    }
}
