/*
 * Parcelable creator that rebuilds FriendGroup objects through their Parcel constructor and
 * allocates FriendGroup arrays. Both interface methods delegate to the typed helpers.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendGroupCreator implements Parcelable.Creator {
    @Override
    public FriendGroup createFromParcel(Parcel in) {
        return createFriendGroup(in);
    }

    @Override
    public FriendGroup[] newArray(int size) {
        return newFriendGroupArray(size);
    }

    public FriendGroup createFriendGroup(Parcel in) {
        return new FriendGroup(in);
    }

    public FriendGroup[] newFriendGroupArray(int size) {
        return new FriendGroup[size];
    }
}
