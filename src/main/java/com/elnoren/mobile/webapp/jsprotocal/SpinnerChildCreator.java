/*
 * Parcelable creator for SpinnerMenu.SpinnerChild. The untyped interface methods delegate to typed
 * helpers, which rebuild a child through its Parcel constructor or allocate a typed array of the
 * requested size.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.Parcel;
import android.os.Parcelable;

final class SpinnerChildCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createSpinnerChild(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSpinnerChildArray(size);
    }

    public SpinnerMenu.SpinnerChild createSpinnerChild(Parcel in) {
        return new SpinnerMenu.SpinnerChild(in);
    }

    public SpinnerMenu.SpinnerChild[] newSpinnerChildArray(int size) {
        return new SpinnerMenu.SpinnerChild[size];
    }
}
