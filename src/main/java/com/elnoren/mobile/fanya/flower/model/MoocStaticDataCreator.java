/*
 * Parcelable.Creator for MoocStaticData: createFromParcel calls the protected Parcel constructor,
 * and newArray returns an array of nulls of the given size.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MoocStaticDataCreator implements Parcelable.Creator<MoocStaticData> {
    @Override
    public MoocStaticData createFromParcel(Parcel in) {
        return new MoocStaticData(in);
    }

    @Override
    public MoocStaticData[] newArray(int size) {
        return new MoocStaticData[size];
    }
}
