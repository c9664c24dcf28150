package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ResWeb. createFromParcel rebuilds one through ResWeb's Parcel
 * constructor, and newArray returns a ResWeb array of the requested size.
 */
final class WebCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readWeb(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newWebArray(size);
    }

    public ResWeb readWeb(Parcel in) {
        return new ResWeb(in);
    }

    public ResWeb[] newWebArray(int size) {
        return new ResWeb[size];
    }
}
