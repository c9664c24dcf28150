/*
 * Parcelable creator for RecommendSubscripData: createFromParcel rebuilds an object through the
 * class's Parcel constructor, and newArray returns an array of the requested size whose slots
 * start as null.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendSubscripDataCreator implements Parcelable.Creator {
    RecommendSubscripDataCreator() {
    }

    public RecommendSubscripData readSubscripData(Parcel parcel)
    {
        return new RecommendSubscripData(parcel);
    }

    public RecommendSubscripData[] makeSubscripArray(int i)
    {
        return new RecommendSubscripData[i];
    }

    @Override
    public RecommendSubscripData createFromParcel(Parcel parcel) {
        return this.readSubscripData(parcel);
    }

    @Override
    public RecommendSubscripData[] newArray(int i) {
        return this.makeSubscripArray(i);
    }
}
