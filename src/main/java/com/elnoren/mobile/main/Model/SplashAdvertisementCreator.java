/*
 * Unpacks SplashAdvertisement objects from a Parcel. createFromParcel and newArray forward to
 * createAdvertisement and newAdvertisementArray, which call the SplashAdvertisement constructor
 * taking a Parcel or allocate an empty array of the requested size.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class SplashAdvertisementCreator implements Parcelable.Creator<SplashAdvertisement> {
    public SplashAdvertisement createFromParcel(Parcel in) {
        return createAdvertisement(in);
    }

    public SplashAdvertisement[] newArray(int size) {
        return newAdvertisementArray(size);
    }

    public SplashAdvertisement createAdvertisement(Parcel in) {
        return new SplashAdvertisement(in);
    }

    public SplashAdvertisement[] newAdvertisementArray(int size) {
        return new SplashAdvertisement[size];
    }
}
