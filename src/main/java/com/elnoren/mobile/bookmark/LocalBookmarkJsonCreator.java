/*
 * Parcelable creator for LocalBookmarkJson: it rebuilds one instance through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.elnoren.mobile.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalBookmarkJsonCreator implements Parcelable.Creator<LocalBookmarkJson> {
    @Override
    public LocalBookmarkJson createFromParcel(Parcel in) {
        return new LocalBookmarkJson(in);
    }

    @Override
    public LocalBookmarkJson[] newArray(int size) {
        return new LocalBookmarkJson[size];
    }
}
