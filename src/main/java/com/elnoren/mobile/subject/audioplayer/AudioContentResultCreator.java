/*
 * Rebuilds AudioContentResult objects from a Parcel and sizes arrays of them; the untyped
 * Parcelable.Creator methods only delegate to the typed fromParcel and createArray helpers.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;

final class AudioContentResultCreator implements android.os.Parcelable.Creator {

    AudioContentResultCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public AudioContentResult fromParcel(Parcel parcel) {
        // All field reading happens in the AudioContentResult Parcel constructor, so the read
        // order is defined there.
        return new AudioContentResult(parcel);
    }

    public AudioContentResult[] createArray(int size) {
        return new AudioContentResult[size];
    }
}
