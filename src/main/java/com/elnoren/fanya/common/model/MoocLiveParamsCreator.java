/*
 * Supplies MoocLiveParams instances for Android's Parcelable machinery by passing each Parcel to
 * the MoocLiveParams(Parcel) constructor, and allocates arrays of the requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class MoocLiveParamsCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseMoocLiveParams(parcel);
    }

    public Object[] newArray(int i) {
        return newMoocLiveParamsArray(i);
    }

    public MoocLiveParams parseMoocLiveParams(Parcel parcel) {
        return new MoocLiveParams(parcel);
    }

    public MoocLiveParams[] newMoocLiveParamsArray(int i) {
        return new MoocLiveParams[i];
    }

}
