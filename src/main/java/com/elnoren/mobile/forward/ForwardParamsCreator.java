/*
 * Parcelable creator that rebuilds ForwardParams objects through ForwardParams' Parcel constructor
 * and supplies typed arrays. Each interface method delegates to a helper.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardParamsCreator implements Parcelable.Creator
{
    public ForwardParams createFromParcel(Parcel source) {
        return readParams(source);
    }

    public ForwardParams readParams(Parcel source) {
        // Fields have to be read in the same order they were written to the parcel.
        return new ForwardParams(source);
    }

    public ForwardParams[] newArray(int size) {
        return newParamsArray(size);
    }

    public ForwardParams[] newParamsArray(int size) {
        return new ForwardParams[size];
    }
}
