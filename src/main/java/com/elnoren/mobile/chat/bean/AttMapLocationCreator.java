/*
 * Rebuilds AttMapLocation objects from a Parcel by calling its Parcel constructor and allocates
 * typed arrays of them; createFromParcel and newArray delegate to those typed methods.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttMapLocationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public AttMapLocation create(Parcel parcel) {
        return new AttMapLocation(parcel);
    }

    public AttMapLocation[] createArray(int size) {
        return new AttMapLocation[size];
    }
}
