/*
 * Parcelable.Creator for LiveParams whose overrides route through typed helpers; createFromParcel
 * hands the parcel to the LiveParams(Parcel) constructor, and newArray returns a LiveParams[] of
 * the requested length.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveParamsCreator implements Parcelable.Creator {

    public LiveParams createLiveParams(Parcel parcel) {
        return new LiveParams(parcel);
    }

    public LiveParams[] createLiveParamsArray(int i) {
        return new LiveParams[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createLiveParams(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createLiveParamsArray(i);
    }
}
