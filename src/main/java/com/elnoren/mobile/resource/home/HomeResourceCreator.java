/*
 * Parcelable creator for HomeResource. createFromParcel hands the parcel to HomeResource's
 * protected constructor, reachable from this same package, and newArray returns a typed
 * HomeResource array.
 */
package com.elnoren.mobile.resource.home;

import android.os.Parcel;
import android.os.Parcelable;

final class HomeResourceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createHomeResource(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newHomeResourceArray(size);
    }

    public HomeResource createHomeResource(Parcel source) {
        return new HomeResource(source);
    }

    public HomeResource[] newHomeResourceArray(int size) {
        return new HomeResource[size];
    }
}
