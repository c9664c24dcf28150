package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a LiveParams through its Parcel constructor and allocates typed
 * LiveParams arrays.
 */
final class LiveParamsCreator implements Parcelable.Creator<LiveParams> {
    public LiveParams createFromParcel(Parcel source) {
        return new LiveParams(source);
    }

    public LiveParams[] newArray(int size) {
        return new LiveParams[size];
    }
}
