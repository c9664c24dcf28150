/*
 * Parcelable creator for AttResource: createFromParcel rebuilds an object through the class's
 * Parcel constructor, and newArray returns an array of the requested length with null slots, each
 * through a helper method.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class AttResourceCreator implements Parcelable.Creator {
    AttResourceCreator() {
    }

    public AttResource readAttResource(Parcel parcel)
    {
        return new AttResource(parcel);
    }

    public AttResource[] makeAttResourceArray(int i)
    {
        return new AttResource[i];
    }

    @Override
    public AttResource createFromParcel(Parcel parcel) {
        return readAttResource(parcel);
    }

    @Override
    public AttResource[] newArray(int i) {
        return this.makeAttResourceArray(i);
    }
}
