/*
 * Rebuilds SubFlowerData from a Parcel with its Parcel constructor and creates SubFlowerData
 * arrays of a given size, with the untyped Creator methods forwarding to these typed versions.
 */
package com.elnoren.mobile.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class SubFlowerDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createSubFlowerData(in);
    }

    public SubFlowerData createSubFlowerData(Parcel in) {
        return new SubFlowerData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newSubFlowerDataArray(size);
    }

    public SubFlowerData[] newSubFlowerDataArray(int size) {
        return new SubFlowerData[size];
    }
}
