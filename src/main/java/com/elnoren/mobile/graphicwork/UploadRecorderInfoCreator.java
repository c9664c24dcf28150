/*
 * Rebuilds UploadRecorderInfo objects from a Parcel and allocates arrays of them. The untyped
 * Creator methods delegate to the typed helpers, which call the Parcel constructor or allocate an
 * array of the requested size.
 */
package com.elnoren.mobile.graphicwork;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadRecorderInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UploadRecorderInfo parseFromParcel(Parcel source) {
        return new UploadRecorderInfo(source);
    }

    public UploadRecorderInfo[] createArray(int size) {
        return new UploadRecorderInfo[size];
    }
}
