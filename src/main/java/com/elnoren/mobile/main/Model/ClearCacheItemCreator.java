/*
 * Supplies ClearCacheItem.CREATOR. createFromParcel and newArray forward to createItem and
 * newItemArray, which call the protected Parcel constructor, reachable here through shared package
 * access.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class ClearCacheItemCreator implements Parcelable.Creator<ClearCacheItem> {
    public ClearCacheItem createFromParcel(Parcel in) {
        return createItem(in);
    }

    public ClearCacheItem[] newArray(int size) {
        return newItemArray(size);
    }

    public ClearCacheItem createItem(Parcel in) {
        return new ClearCacheItem(in);
    }

    public ClearCacheItem[] newItemArray(int size) {
        return new ClearCacheItem[size];
    }
}
