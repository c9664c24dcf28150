/*
 * Parcelable creator that rebuilds RefreshDataEvent from a Parcel and allocates arrays of it. The
 * Object-returning interface methods delegate to the typed methods, so the raw Creator type still
 * yields RefreshDataEvent instances.
 */
package com.elnoren.mobile.login;

import android.os.Parcel;
import android.os.Parcelable;

final class RefreshDataEventCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createRefreshDataEvent(source);
    }

    public RefreshDataEvent createRefreshDataEvent(Parcel source) {
        return new RefreshDataEvent(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRefreshDataEventArray(size);
    }

    public RefreshDataEvent[] newRefreshDataEventArray(int size) {
        return new RefreshDataEvent[size];
    }
}
