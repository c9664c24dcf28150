/*
 * Parcelable creator that rebuilds a LiveId through its Parcel constructor and allocates typed
 * LiveId arrays.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveIdCreator implements Parcelable.Creator<LiveId> {
    public LiveId createFromParcel(Parcel source) {
        return new LiveId(source);
    }

    public LiveId[] newArray(int size) {
        return new LiveId[size];
    }
}
