/*
 * Supplies ClearCacheData.CREATOR. createFromParcel and newArray only forward to createData and
 * newDataArray, which call the protected Parcel constructor; that constructor is reachable because
 * both classes share a package.
 */
package com.elnoren.mobile.main.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class ClearCacheDataCreator implements Parcelable.Creator<ClearCacheData> {
    public ClearCacheData createFromParcel(Parcel in) {
        return createData(in);
    }

    public ClearCacheData[] newArray(int size) {
        return newDataArray(size);
    }

    public ClearCacheData createData(Parcel in) {
        return new ClearCacheData(in);
    }

    public ClearCacheData[] newDataArray(int size) {
        return new ClearCacheData[size];
    }
}
