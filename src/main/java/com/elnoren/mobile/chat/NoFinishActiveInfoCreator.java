package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds NoFinishActiveInfo from a Parcel through its Parcel constructor.
 */
final class NoFinishActiveInfoCreator implements Parcelable.Creator {
    public NoFinishActiveInfo createFromParcel(Parcel in) {
        return new NoFinishActiveInfo(in);
    }

    public NoFinishActiveInfo[] newArray(int size) {
        return new NoFinishActiveInfo[size];
    }
}
