/*
 * Parcelable.Creator for TransInfo. createFromParcel rebuilds an instance through TransInfo's
 * Parcel constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TransInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createTransInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createTransInfoArray(size);
    }

    public TransInfo createTransInfo(Parcel parcel) {
        return new TransInfo(parcel);
    }

    public TransInfo[] createTransInfoArray(int size) {
        return new TransInfo[size];
    }
}
