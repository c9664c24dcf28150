/*
 * Parcelable creator for Chapter: createFromParcel and newArray forward to the typed helpers,
 * which build a Chapter from the parcel or allocate an empty array of the given size.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterCreator implements Parcelable.Creator {
    public Chapter createChapter(Parcel parcel) {
        return new Chapter(parcel);
    }

    public Chapter[] newChapterArray(int size) {
        return new Chapter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createChapter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newChapterArray(size);
    }
}
