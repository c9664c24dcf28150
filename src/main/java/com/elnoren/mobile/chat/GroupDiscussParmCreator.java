/*
 * Rebuilds a GroupDiscussParm from a Parcel through its Parcel constructor and allocates
 * GroupDiscussParm arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupDiscussParmCreator implements Parcelable.Creator {
    public GroupDiscussParm createFromParcel(Parcel in) {
        return new GroupDiscussParm(in);
    }

    public GroupDiscussParm[] newArray(int size) {
        return new GroupDiscussParm[size];
    }
}
