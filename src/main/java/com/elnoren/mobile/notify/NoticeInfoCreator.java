/*
 * Rebuilds a NoticeInfo from a Parcel through its Parcel constructor, and newArray returns an
 * array of the requested size whose slots are all null.
 */
package com.elnoren.mobile.notify;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeInfoCreator implements Parcelable.Creator<NoticeInfo> {
    public NoticeInfo createFromParcel(Parcel in) {
        return createNoticeInfo(in);
    }

    public NoticeInfo[] newArray(int i) {
        return createNoticeInfoArray( i );
    }
    public NoticeInfo createNoticeInfo(Parcel parcel) {
        return new NoticeInfo(parcel);
    }
    public NoticeInfo[] createNoticeInfoArray(int i) {
        return new NoticeInfo[i];
    }
}
