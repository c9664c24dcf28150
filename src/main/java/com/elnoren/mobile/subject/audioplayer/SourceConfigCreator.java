/*
 * Rebuilds SourceConfig objects from a Parcel and sizes arrays of them; each untyped Creator
 * method forwards to its typed helper.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;

final class SourceConfigCreator implements android.os.Parcelable.Creator {

    SourceConfigCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SourceConfig fromParcel(Parcel parcel) {
        // SourceConfig's Parcel constructor reads the single link string.
        return new SourceConfig(parcel);
    }

    public SourceConfig[] createArray(int size) {
        return new SourceConfig[size];
    }
}
