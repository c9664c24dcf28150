/*
 * Rebuilds LiveRecord objects from a Parcel. The untyped Parcelable.Creator methods hand off to
 * typed helpers: one calls LiveRecord's Parcel constructor, and the other allocates an array of
 * the requested size.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveRecordCreator implements Parcelable.Creator {
    public LiveRecord readRecord(Parcel parcel) {
        return new LiveRecord(parcel);
    }

    public LiveRecord[] newRecordArray(int size) {
        return new LiveRecord[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRecord(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRecordArray(size);
    }
}
