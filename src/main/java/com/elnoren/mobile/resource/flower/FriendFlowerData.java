package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The flower counts of a friend or group member, as the flower API lists them for a set of uids.
 */
public class FriendFlowerData extends UserFlower {

    public FriendFlowerData() {
    }

    protected FriendFlowerData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FriendFlowerData> CREATOR = new FriendFlowerDataCreator();
}
