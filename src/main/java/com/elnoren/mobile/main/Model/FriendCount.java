package com.elnoren.mobile.main.Model;

import android.os.Parcel;

/**
 * The user's friend count; only its parcel creator makes it.
 */
public class FriendCount {
    private int count;

    protected FriendCount(Parcel in) {
        count = in.readInt();
    }
}
