/*
 * Parcelable creator that rebuilds FriendId objects through their Parcel constructor and allocates
 * FriendId arrays. Both interface methods delegate to the typed helpers.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendIdCreator implements Parcelable.Creator {
    @Override
    public FriendId createFromParcel(Parcel in) {
        return createFriendId(in);
    }

    @Override
    public FriendId[] newArray(int size) {
        return newFriendIdArray(size);
    }

    public FriendId createFriendId(Parcel in) {
        return new FriendId(in);
    }

    public FriendId[] newFriendIdArray(int size) {
        return new FriendId[size];
    }
}
