/*
 * Parcelable creator for RedPaperParam. The untyped methods delegate to typed helpers, which call
 * the parcel constructor and allocate arrays of the requested size.
 */
package com.elnoren.mobile.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPaperParamCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel source) {
        return parseParam(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return newParamArray(size);
    }

    public RedPaperParam parseParam(Parcel source) {
        return new RedPaperParam(source);
    }

    public RedPaperParam[] newParamArray(int size) {
        return new RedPaperParam[size];
    }
}
