/*
 * Rebuilds NoticeInfo instances from a Parcel through the NoticeInfo(Parcel) constructor and
 * allocates NoticeInfo arrays, with the Parcelable.Creator overrides simply delegating to these
 * typed methods.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeInfoCreator implements Parcelable.Creator {

    public NoticeInfo createNoticeInfo(Parcel parcel) {
        return new NoticeInfo(parcel);
    }

    public NoticeInfo[] createNoticeInfoArray(int i) {
        return new NoticeInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createNoticeInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.createNoticeInfoArray(i);
    }
}
