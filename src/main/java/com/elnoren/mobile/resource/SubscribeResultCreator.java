/*
 * Parcelable creator that rebuilds SubscribeResult objects from a parcel and allocates typed
 * arrays for them; the untyped interface methods delegate to the typed helpers.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscribeResultCreator implements Parcelable.Creator {
    SubscribeResultCreator() {
    }

    public SubscribeResult readFromParcel(Parcel parcel) {
        return new SubscribeResult(parcel);
    }

    public SubscribeResult[] createArray(int size) {
        return new SubscribeResult[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }
}
