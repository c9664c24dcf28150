/*
 * A raw Parcelable.Creator for NoticeReadResult. Its untyped methods delegate to typed helpers
 * that rebuild an instance from a Parcel or allocate an array of the given size.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeReadResultCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createNoticeReadResult(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newNoticeReadResultArray(size);
    }

    public NoticeReadResult createNoticeReadResult(Parcel in) {
        return new NoticeReadResult (in);
    }

    public NoticeReadResult[] newNoticeReadResultArray(int size) {
        return new NoticeReadResult[size];
    }
}
