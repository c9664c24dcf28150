/*
 * Creates PetalStandardValueItem objects from a Parcel through the item's Parcel constructor and
 * allocates arrays of that exact type, so the Object[] from newArray can be cast back by callers.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class PetalStandardValueItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createPetalStandardValueItem(in);
    }

    public PetalStandardValueItem createPetalStandardValueItem(Parcel in) {
        return new PetalStandardValueItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPetalStandardValueItemArray(size);
    }

    public PetalStandardValueItem[] newPetalStandardValueItemArray(int size) {
        return new PetalStandardValueItem[size];
    }
}
