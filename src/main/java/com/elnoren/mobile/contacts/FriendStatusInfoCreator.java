/*
 * Parcelable creator that rebuilds FriendStatusInfo objects through their Parcel constructor and
 * allocates FriendStatusInfo arrays. Both interface methods delegate to the typed helpers.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendStatusInfoCreator implements Parcelable.Creator {
    @Override
    public FriendStatusInfo createFromParcel(Parcel in) {
        return createFriendStatusInfo(in);
    }

    @Override
    public FriendStatusInfo[] newArray(int size) {
        return newFriendStatusInfoArray(size);
    }

    public FriendStatusInfo createFriendStatusInfo(Parcel in) {
        return new FriendStatusInfo(in);
    }

    public FriendStatusInfo[] newFriendStatusInfoArray(int size) {
        return new FriendStatusInfo[size];
    }
}
