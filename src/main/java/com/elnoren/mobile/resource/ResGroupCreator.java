/*
 * Rebuilds ResGroup objects from a Parcel for Android's Parcelable machinery. The raw Creator
 * methods delegate to typed helpers that call the ResGroup(Parcel) constructor or allocate a
 * null-filled ResGroup array of the given length.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResGroupCreator implements Parcelable.Creator {
    ResGroupCreator() {
    }

    public ResGroup createGroup(Parcel source) {
        return new ResGroup(source);
    }

    public ResGroup[] newGroupArray(int size) {
        return new ResGroup[size];
    }

    @Override
    @SuppressWarnings({"SuspiciousToArrayCall", "unchecked"})
    public Object createFromParcel(Parcel source) {
        return createGroup(source);
    }

    @Override
    @SuppressWarnings({"SuspiciousToArrayCall", "unchecked"})
    public Object[] newArray(int size) {
        return newGroupArray(size);
    }
}
