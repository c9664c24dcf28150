/*
 * Parcelable creator for SortResult that rebuilds one through its Parcel constructor and allocates
 * null-filled arrays of the requested length.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SortResultCreator implements Parcelable.Creator<SortResult> {
    @Override
    public SortResult createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public SortResult[] newArray(int i) {
        return createArray(i);
    }

    public SortResult readFromParcel(Parcel parcel) {
        return new SortResult(parcel);
    }

    public SortResult[] createArray(int i) {
        return new SortResult[i];
    }
}
