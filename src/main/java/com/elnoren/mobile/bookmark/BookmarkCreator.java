/*
 * Parcelable creator that rebuilds a Bookmark through its Parcel constructor and makes arrays of
 * the requested size.
 */
package com.elnoren.mobile.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

final class BookmarkCreator implements Parcelable.Creator<Bookmark> {

    @Override
    public Bookmark createFromParcel(Parcel source) {
        return new Bookmark(source);
    }

    @Override
    public Bookmark[] newArray(int size) {
        return new Bookmark[size];
    }
}
