/*
 * Parcelable creator for SpinnerMenu. The untyped interface methods delegate to typed helpers that
 * rebuild a menu from its Parcel constructor or allocate a typed array.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.Parcel;
import android.os.Parcelable;

final class SpinnerMenuCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createSpinnerMenu(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSpinnerMenuArray(size);
    }

    public SpinnerMenu createSpinnerMenu(Parcel in) {
        return new SpinnerMenu(in);
    }

    public SpinnerMenu[] newSpinnerMenuArray(int size) {
        return new SpinnerMenu[size];
    }
}
