/*
 * Parcelable.Creator for ChapterItem.DataBean: createFromParcel builds one through DataBean's
 * Parcel constructor, and newArray allocates a DataBean array of the requested length, both via
 * the typed helpers.
 */
package com.elnoren.mobile.downloadspecial.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DataBeanCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readDataBean(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newDataBeanArray(i);
    }

    public ChapterItem.DataBean readDataBean(Parcel parcel) {
        return new ChapterItem.DataBean(parcel);
    }

    public ChapterItem.DataBean[] newDataBeanArray(int i) {
        return new ChapterItem.DataBean[i];
    }
}
