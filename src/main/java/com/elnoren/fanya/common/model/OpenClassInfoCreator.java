/*
 * Supplies OpenClassInfo instances for Android's Parcelable machinery by passing each Parcel to
 * the OpenClassInfo(Parcel) constructor, and allocates OpenClassInfo arrays of the requested
 * length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class OpenClassInfoCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseOpenClassInfo(parcel);
    }

    public Object[] newArray(int i) {
        return newOpenClassInfoArray(i);
    }

    public OpenClassInfo parseOpenClassInfo(Parcel parcel) {
        return new OpenClassInfo(parcel);
    }

    public OpenClassInfo[] newOpenClassInfoArray(int i) {
        return new OpenClassInfo[i];
    }

}
