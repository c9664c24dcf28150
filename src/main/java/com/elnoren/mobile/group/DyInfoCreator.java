/*
 * Parcelable creator for DyInfo: createFromParcel rebuilds one object through DyInfo's Parcel
 * constructor, and newArray allocates an empty typed array.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class DyInfoCreator implements Parcelable.Creator<DyInfo> {
    public DyInfo createFromParcel(Parcel source) {
        return new DyInfo(source);
    }

    public DyInfo[] newArray(int size) {
        return new DyInfo[size];
    }
}
