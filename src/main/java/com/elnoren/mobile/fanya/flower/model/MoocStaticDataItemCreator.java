/*
 * Parcelable.Creator for MoocStaticDataItem: createFromParcel builds each item from the Parcel
 * through its constructor, and newArray returns an array of nulls of the given size.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MoocStaticDataItemCreator implements Parcelable.Creator<MoocStaticDataItem> {
    @Override
    public MoocStaticDataItem createFromParcel(Parcel in) {
        return new MoocStaticDataItem(in);
    }

    @Override
    public MoocStaticDataItem[] newArray(int size) {
        return new MoocStaticDataItem[size];
    }
}
