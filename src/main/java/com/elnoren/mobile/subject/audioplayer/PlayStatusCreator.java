/*
 * Rebuilds PlayStatus objects from a Parcel and allocates arrays of them; each untyped Creator
 * method forwards to its typed helper.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;

final class PlayStatusCreator implements android.os.Parcelable.Creator {

    PlayStatusCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PlayStatus fromParcel(Parcel parcel) {
        // PlayStatus's Parcel constructor performs the reads.
        return new PlayStatus(parcel);
    }

    public PlayStatus[] createArray(int size) {
        return new PlayStatus[size];
    }
}
