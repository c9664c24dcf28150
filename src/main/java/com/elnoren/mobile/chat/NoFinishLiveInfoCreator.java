package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds NoFinishLiveInfo from a Parcel through its Parcel constructor.
 */
final class NoFinishLiveInfoCreator implements Parcelable.Creator {
    public NoFinishLiveInfo createFromParcel(Parcel in) {
        return new NoFinishLiveInfo(in);
    }

    public NoFinishLiveInfo[] newArray(int size) {
        return new NoFinishLiveInfo[size];
    }
}
