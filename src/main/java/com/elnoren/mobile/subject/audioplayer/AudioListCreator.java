/*
 * Rebuilds AudioList objects from a Parcel and allocates arrays of them; each untyped Creator
 * method forwards to its typed helper below.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;

final class AudioListCreator implements android.os.Parcelable.Creator {

    AudioListCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public AudioList fromParcel(Parcel parcel) {
        // The AudioList Parcel constructor does all the reading.
        return new AudioList(parcel);
    }

    public AudioList[] createArray(int size) {
        return new AudioList[size];
    }
}
