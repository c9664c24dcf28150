package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a GroupRaw from a parcel through its parcel constructor.
 */
final class GroupRawCreator implements Parcelable.Creator<GroupRaw> {
    @Override
    public GroupRaw createFromParcel(Parcel source) {
        return new GroupRaw(source);
    }

    @Override
    public GroupRaw[] newArray(int size) {
        return new GroupRaw[size];
    }
}
