/*
 * Parcelable.Creator for ChapterItem: createFromParcel builds one through ChapterItem's Parcel
 * constructor, and newArray allocates a ChapterItem array of the requested length, both via the
 * typed helper methods.
 */
package com.elnoren.mobile.downloadspecial.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterItemCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readChapterItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newChapterItemArray(i);
    }

    public ChapterItem readChapterItem(Parcel parcel) {
        return new ChapterItem(parcel);
    }

    public ChapterItem[] newChapterItemArray(int i) {
        return new ChapterItem[i];
    }
}
