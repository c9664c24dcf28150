/*
 * Parcelable creator for FolderCounts: createFromParcel delegates to FolderCounts' Parcel
 * constructor, and newArray allocates a FolderCounts array of the requested size.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderCountsCreator implements Parcelable.Creator<FolderCounts> {
    public FolderCounts createFromParcel(Parcel source) {
        return new FolderCounts(source);
    }

    public FolderCounts[] newArray(int size) {
        return new FolderCounts[size];
    }
}
