/*
 * Rebuilds AreaData from a Parcel through its Parcel constructor, and makes typed arrays for
 * Parcelable unmarshalling.
 */
package com.elnoren.mobile.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaDataCreator implements Parcelable.Creator<AreaData> {

    @Override
    public AreaData createFromParcel(Parcel source) {
        return new AreaData(source);
    }

    @Override
    public AreaData[] newArray(int size) {
        return new AreaData[size];
    }
}
