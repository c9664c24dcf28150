/*
 * Supplies LiveStatus instances for Android's Parcelable machinery by passing each Parcel to the
 * LiveStatus(Parcel) constructor, and allocates LiveStatus arrays of the requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class LiveStatusCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseLiveStatus(parcel);
    }

    public Object[] newArray(int i) {
        return newLiveStatusArray(i);
    }

    public LiveStatus parseLiveStatus(Parcel parcel) {
        return new LiveStatus(parcel);
    }

    public LiveStatus[] newLiveStatusArray(int i) {
        return new LiveStatus[i];
    }

}
