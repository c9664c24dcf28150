/*
 * Rebuilds an AttGroup from a Parcel by passing it to the AttGroup constructor that takes a
 * Parcel, and allocates empty AttGroup arrays of the requested size.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttGroupCreator implements Parcelable.Creator<AttGroup> {
    @Override
    public AttGroup createFromParcel(Parcel source) {
        return new AttGroup(source);
    }

    @Override
    public AttGroup[] newArray(int size) {
        return new AttGroup[size];
    }
}
