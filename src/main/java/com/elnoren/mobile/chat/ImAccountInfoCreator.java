/*
 * Rebuilds an ImAccountInfo from a Parcel through its Parcel constructor and allocates
 * ImAccountInfo arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ImAccountInfoCreator implements Parcelable.Creator {
    public ImAccountInfo createFromParcel(Parcel in) {
        return new ImAccountInfo(in);
    }

    public ImAccountInfo[] newArray(int size) {
        return new ImAccountInfo[size];
    }
}
