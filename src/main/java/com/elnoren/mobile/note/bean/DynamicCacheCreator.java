/*
 * Rebuilds DynamicCache objects by passing a Parcel to DynamicCache's protected Parcel
 * constructor, and allocates DynamicCache arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicCacheCreator implements Parcelable.Creator<DynamicCache> {
    public DynamicCache createFromParcel(Parcel source) {
        return new DynamicCache(source);
    }

    public DynamicCache[] newArray(int size) {
        return new DynamicCache[size];
    }
}
