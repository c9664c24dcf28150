/*
 * Unpacks FriendCount objects from a Parcel. createFromParcel and newArray forward to
 * createFriendCount and newFriendCountArray, which call the FriendCount constructor taking a
 * Parcel or allocate an empty array.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendCountCreator implements Parcelable.Creator<FriendCount> {
    public FriendCount createFromParcel(Parcel in) {
        return createFriendCount(in);
    }

    public FriendCount[] newArray(int size) {
        return newFriendCountArray(size);
    }

    public FriendCount createFriendCount(Parcel in) {
        return new FriendCount(in);
    }

    public FriendCount[] newFriendCountArray(int size) {
        return new FriendCount[size];
    }
}
