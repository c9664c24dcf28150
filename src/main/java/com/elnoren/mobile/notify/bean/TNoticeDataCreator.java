/*
 * A raw Parcelable.Creator for TNoticeData. Its untyped methods delegate to typed helpers that
 * rebuild an instance or allocate an array of the given size.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TNoticeDataCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createTNoticeData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTNoticeDataArray(size);
    }

    public TNoticeData createTNoticeData(Parcel in) {
        return new TNoticeData (in);
    }

    public TNoticeData[] newTNoticeDataArray(int size) {
        return new TNoticeData[size];
    }
}
