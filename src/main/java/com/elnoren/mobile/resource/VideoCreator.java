package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ResVideo. createFromParcel rebuilds one through ResVideo's Parcel
 * constructor, and newArray returns a ResVideo array of the requested size.
 */
final class VideoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readVideo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoArray(size);
    }

    public ResVideo readVideo(Parcel in) {
        return new ResVideo(in);
    }

    public ResVideo[] newVideoArray(int size) {
        return new ResVideo[size];
    }
}
