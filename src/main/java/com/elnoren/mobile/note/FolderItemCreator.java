/*
 * Parcelable.Creator for FolderItem: createFromParcel delegates to createItem, which calls the
 * FolderItem(Parcel) constructor, and newArray delegates to createArray, which returns an empty
 * array of the given size.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderItemCreator implements Parcelable.Creator {

    @Override
    public FolderItem createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public FolderItem[] newArray(int size) {
        return createArray(size);
    }

    public FolderItem createItem(Parcel source) {
        return new FolderItem(source);
    }

    public FolderItem[] createArray(int size) {
        return new FolderItem[size];
    }
}
