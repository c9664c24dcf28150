/*
 * Rebuilds AppDownLoadObj values from a Parcel by delegating to its Parcel constructor, and
 * allocates typed arrays for Parcelable unmarshalling.
 */
package com.elnoren.mobile.settings;

import android.os.Parcel;
import android.os.Parcelable;

final class AppDownLoadObjCreator implements
        Parcelable.Creator<AppDownLoadObj> {
    @Override
    public AppDownLoadObj createFromParcel(Parcel source) {
        return new AppDownLoadObj(source);
    }

    @Override
    public AppDownLoadObj[] newArray(int size) {
        return new AppDownLoadObj[size];
    }
}
