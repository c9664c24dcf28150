/*
 * Rebuilds FriendFlowerData from a Parcel through its Parcel constructor and allocates typed
 * FriendFlowerData arrays; the raw Parcelable.Creator overrides only forward to the typed helpers.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendFlowerDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createFriendFlowerData(in);
    }

    public FriendFlowerData createFriendFlowerData(Parcel in) {
        return new FriendFlowerData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newFriendFlowerDataArray(size);
    }

    public FriendFlowerData[] newFriendFlowerDataArray(int size) {
        return new FriendFlowerData[size];
    }
}
