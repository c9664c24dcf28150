/*
 * Rebuilds ControlConfig objects from a Parcel and sizes arrays of them; each untyped Creator
 * method forwards to its typed helper.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;

final class ControlConfigCreator implements android.os.Parcelable.Creator {

    ControlConfigCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ControlConfig fromParcel(Parcel parcel) {
        // Reading is done by ControlConfig's Parcel constructor.
        return new ControlConfig(parcel);
    }

    public ControlConfig[] createArray(int size) {
        return new ControlConfig[size];
    }
}
