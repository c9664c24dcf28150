/*
 * Rebuilds SubjectAudioContent objects from a Parcel and sizes arrays of them; each untyped
 * Creator method forwards to its typed helper.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;

final class SubjectAudioContentCreator implements android.os.Parcelable.Creator {

    SubjectAudioContentCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SubjectAudioContent fromParcel(Parcel parcel) {
        // The SubjectAudioContent Parcel constructor reads both path strings.
        return new SubjectAudioContent(parcel);
    }

    public SubjectAudioContent[] createArray(int size) {
        return new SubjectAudioContent[size];
    }
}
