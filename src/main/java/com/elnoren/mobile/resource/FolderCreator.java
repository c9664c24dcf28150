/*
 * Parcelable creator for Folder: unparceling goes to Folder's Parcel constructor, and newArray
 * builds a typed array of the requested size.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderCreator implements Parcelable.Creator {
    public Folder createFromParcel(Parcel paramParcel) {
        return parseFolder(paramParcel);
    }

    public Folder parseFolder(Parcel paramParcel) {
        return new Folder(paramParcel);
    }

    public Folder[] newArray(int paramInt) {
        return newFolderArray(paramInt);
    }

    public Folder[] newFolderArray(int paramInt) {
        return new Folder[paramInt];
    }
}
