/*
 * Rebuilds VrPicData from a Parcel through its Parcel constructor, and makes typed arrays for
 * Parcelable unmarshalling.
 */
package com.elnoren.mobile.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VrPicDataCreator implements Parcelable.Creator<VrPicData> {

    @Override
    public VrPicData createFromParcel(Parcel source) {
        return new VrPicData(source);
    }

    @Override
    public VrPicData[] newArray(int size) {
        return new VrPicData[size];
    }
}
