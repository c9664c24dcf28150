/*
 * Parcelable creator for DynamicDataInfo: createFromParcel rebuilds an instance through the Parcel
 * constructor, and newArray returns a typed array of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicDataInfoCreator implements Parcelable.Creator<DynamicDataInfo> {
    public DynamicDataInfo createFromParcel(Parcel source) {
        return new DynamicDataInfo(source);
    }

    public DynamicDataInfo[] newArray(int size) {
        return new DynamicDataInfo[size];
    }
}
