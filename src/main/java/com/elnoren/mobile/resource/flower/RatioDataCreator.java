/*
 * Restores RatioData from a Parcel through its Parcel constructor and allocates RatioData arrays;
 * the raw Creator methods delegate to the typed ones.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class RatioDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createRatioData(in);
    }

    public RatioData createRatioData(Parcel in) {
        return new RatioData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRatioDataArray(size);
    }

    public RatioData[] newRatioDataArray(int size) {
        return new RatioData[size];
    }
}
