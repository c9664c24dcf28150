/*
 * Rebuilds ChapterData objects from a Parcel through ChapterData's Parcel constructor, and makes
 * arrays of the requested size.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterDataCreator implements Parcelable.Creator<ChapterData> {

    @Override
    public ChapterData createFromParcel(Parcel in) {
        return new ChapterData(in);
    }

    @Override
    public ChapterData[] newArray(int size) {
        return new ChapterData[size];
    }
}
