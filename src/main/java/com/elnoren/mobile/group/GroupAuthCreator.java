/*
 * Rebuilds GroupAuth objects from a Parcel through their Parcel constructor and allocates
 * GroupAuth arrays on request.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权限信息
 */
final class GroupAuthCreator implements Parcelable.Creator<GroupAuth> {
    @Override
    public GroupAuth createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    public GroupAuth parseParcel(Parcel parcel) {
        return new GroupAuth(parcel);
    }

    @Override
    public GroupAuth[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * A size of 0 gives an empty array; slots start null.
     */
    public GroupAuth[] createArray(int size) {
        return new GroupAuth[size];
    }
}
