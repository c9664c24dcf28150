/*
 * Parcelable creator for FolderInfo. It passes the Parcel to FolderInfo's Parcel constructor and
 * allocates typed arrays of the requested length in newArray.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderInfoCreator implements Parcelable.Creator {
    public FolderInfo createFromParcel(Parcel paramParcel) {
        return parseFolderInfo(paramParcel);
    }

    public FolderInfo parseFolderInfo(Parcel paramParcel) {
        return new FolderInfo(paramParcel);
    }

    public FolderInfo[] newArray(int paramInt) {
        return newFolderInfoArray(paramInt);
    }

    public FolderInfo[] newFolderInfoArray(int paramInt) {
        return new FolderInfo[paramInt];
    }
}
