/*
 * A raw Parcelable.Creator for NoticeRemindInfo. Its untyped methods delegate to typed helpers
 * that build from a Parcel or allocate an array of the given size.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeRemindInfoCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createNoticeRemindInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newNoticeRemindInfoArray(size);
    }

    public NoticeRemindInfo createNoticeRemindInfo(Parcel in) {
        return new NoticeRemindInfo (in);
    }

    public NoticeRemindInfo[] newNoticeRemindInfoArray(int size) {
        return new NoticeRemindInfo[size];
    }
}
