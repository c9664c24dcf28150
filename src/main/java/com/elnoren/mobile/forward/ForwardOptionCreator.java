/*
 * Parcelable creator that rebuilds ForwardOption objects through ForwardOption's Parcel
 * constructor and supplies typed arrays. Each interface method delegates to a helper.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardOptionCreator implements Parcelable.Creator
{
    public ForwardOption createFromParcel(Parcel source) {
        return readOption(source);
    }

    public ForwardOption readOption(Parcel source) {
        // Fields have to be read in the same order they were written to the parcel.
        return new ForwardOption(source);
    }

    public ForwardOption[] newArray(int size) {
        return newOptionArray(size);
    }

    public ForwardOption[] newOptionArray(int size) {
        return new ForwardOption[size];
    }
}
