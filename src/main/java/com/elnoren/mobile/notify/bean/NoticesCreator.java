/*
 * A raw Parcelable.Creator for Notices that delegates to typed helpers for single instances and
 * arrays of the given size.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticesCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createNotices(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newNoticesArray(size);
    }

    public Notices createNotices(Parcel in) {
        return new Notices (in);
    }

    public Notices[] newNoticesArray(int size) {
        return new Notices[size];
    }
}
