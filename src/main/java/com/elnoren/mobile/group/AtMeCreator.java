/*
 * Rebuilds AtMe objects from a Parcel and allocates AtMe arrays for Android's Parcelable
 * machinery.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * At我
 */
final class AtMeCreator implements Parcelable.Creator<AtMe> {
    @Override
    public AtMe createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    /**
     * The framework method delegates here; the AtMe Parcel constructor does all the reading.
     */
    public AtMe parseParcel(Parcel parcel) {
        return new AtMe(parcel);
    }

    @Override
    public AtMe[] newArray(int size) {
        return this.createArray(size);
    }

    public AtMe[] createArray(int size) {
        return new AtMe[size];
    }
}
