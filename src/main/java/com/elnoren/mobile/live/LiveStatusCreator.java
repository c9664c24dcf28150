/*
 * Parcelable.Creator that rebuilds LiveStatus objects through LiveStatus's Parcel constructor and
 * allocates LiveStatus arrays; the raw-typed overrides delegate to the typed helpers.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveStatusCreator implements Parcelable.Creator {
    LiveStatusCreator() {
    }

    public LiveStatus createLiveStatus(Parcel source) {
        return new LiveStatus(source);
    }

    public LiveStatus[] createLiveStatusArray(int size) {
        return new LiveStatus[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createLiveStatusArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createLiveStatus(source);
    }
}
