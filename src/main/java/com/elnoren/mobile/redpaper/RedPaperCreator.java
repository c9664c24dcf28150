/*
 * Parcelable creator for RedPaper. createFromParcel and newArray delegate to typed helpers, which
 * call RedPaper's parcel constructor and allocate an array of the given size.
 */
package com.elnoren.mobile.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPaperCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel source) {
        return parseRedPaper(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return newRedPaperArray(size);
    }

    public RedPaper parseRedPaper(Parcel source) {
        return new RedPaper(source);
    }

    public RedPaper[] newRedPaperArray(int size) {
        return new RedPaper[size];
    }
}
