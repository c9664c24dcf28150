/*
 * Rebuilds SubResJsonInfos.ChapterItems from a Parcel; SubResJsonInfos reaches it through
 * ChapterItems.CREATOR when createTypedArrayList reads the chapter list back, one item per stored
 * entry.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterItemsCreator implements Parcelable.Creator<SubResJsonInfos.ChapterItems> {
    public SubResJsonInfos.ChapterItems createFromParcel(Parcel source) {
        return create(source);
    }

    public SubResJsonInfos.ChapterItems[] newArray(int size) {
        return createArray(size);
    }

    public SubResJsonInfos.ChapterItems create(Parcel source) {
        return new SubResJsonInfos.ChapterItems(source);
    }

    /**
     * Elements start null and are filled by the caller.
     */
    public SubResJsonInfos.ChapterItems[] createArray(int size) {
        return new SubResJsonInfos.ChapterItems[size];
    }
}
