/*
 * Parcelable.Creator for ClazzInfo: createFromParcel hands the Parcel to the ClazzInfo Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class ClazzInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public ClazzInfo create(Parcel source) {
        return new ClazzInfo(source);
    }

    public ClazzInfo[] createArray(int size) {
        return new ClazzInfo[size];
    }
}
