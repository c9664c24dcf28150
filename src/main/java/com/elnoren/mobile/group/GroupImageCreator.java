/*
 * Turns a Parcel back into a GroupImage via its Parcel constructor and allocates GroupImage arrays
 * for the Parcelable framework.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组图片
 */
final class GroupImageCreator implements Parcelable.Creator<GroupImage> {
    @Override
    public GroupImage createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    /**
     * Same result as createFromParcel, reachable without the interface.
     */
    public GroupImage parseParcel(Parcel parcel) {
        return new GroupImage(parcel);
    }

    @Override
    public GroupImage[] newArray(int size) {
        return this.createArray(size);
    }

    public GroupImage[] createArray(int size) {
        return new GroupImage[size];
    }
}
