/*
 * Parcelable creator that rebuilds FriendGroupData from a Parcel and allocates arrays of it. The
 * Object-returning interface methods delegate to the typed methods, so the raw Creator type still
 * yields FriendGroupData instances.
 */
package com.elnoren.mobile.login;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendGroupDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createFriendGroupData(source);
    }

    public FriendGroupData createFriendGroupData(Parcel source) {
        return new FriendGroupData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newFriendGroupDataArray(size);
    }

    public FriendGroupData[] newFriendGroupDataArray(int size) {
        return new FriendGroupData[size];
    }
}
