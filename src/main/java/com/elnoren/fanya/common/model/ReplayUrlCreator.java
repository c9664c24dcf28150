/*
 * Supplies ReplayUrl instances for Android's Parcelable machinery by passing each Parcel to the
 * ReplayUrl(Parcel) constructor, and allocates ReplayUrl arrays of the requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class ReplayUrlCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseReplayUrl(parcel);
    }

    public Object[] newArray(int i) {
        return newReplayUrlArray(i);
    }

    public ReplayUrl parseReplayUrl(Parcel parcel) {
        return new ReplayUrl(parcel);
    }

    public ReplayUrl[] newReplayUrlArray(int i) {
        return new ReplayUrl[i];
    }

}
