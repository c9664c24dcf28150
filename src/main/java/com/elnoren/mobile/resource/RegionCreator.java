/*
 * Parcelable creator for Region: createFromParcel rebuilds an object through its Parcel
 * constructor, and newArray returns an array of the requested size with null slots.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionCreator implements Parcelable.Creator {
    RegionCreator() {
    }

    public Region readRegion(Parcel parcel)
    {
        return new Region(parcel);
    }

    public Region[] makeRegionArray(int i)
    {
        return new Region[i];
    }

    @Override
    public Region createFromParcel(Parcel parcel) {
        return this.readRegion(parcel);
    }

    @Override
    public Region[] newArray(int i) {
        return this.makeRegionArray(i);
    }
}
