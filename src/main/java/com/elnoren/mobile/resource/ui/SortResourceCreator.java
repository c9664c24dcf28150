/*
 * Parcelable creator for SortResource: createFromParcel builds one through its Parcel constructor,
 * and newArray returns a null-filled array of the requested length.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏Resource数组的存取器
 */
final class SortResourceCreator implements Parcelable.Creator<SortResource> {
    @Override
    public SortResource createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public SortResource[] newArray(int i) {
        return createArray(i);
    }

    public SortResource readFromParcel(Parcel parcel) {
        return new SortResource(parcel);
    }

    public SortResource[] createArray(int i) {
        return new SortResource[i];
    }
}
