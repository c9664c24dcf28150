/*
 * Parcelable creator that rebuilds SubscribePublicCnt objects from a parcel and allocates typed
 * arrays for them; the untyped interface methods delegate to these typed helpers.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscribePublicCntCreator implements Parcelable.Creator {
    SubscribePublicCntCreator() {
    }

    public SubscribePublicCnt readFromParcel(Parcel parcel) {
        return new SubscribePublicCnt(parcel);
    }

    public SubscribePublicCnt[] createArray(int size) {
        return new SubscribePublicCnt[size];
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
