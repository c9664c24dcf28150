/*
 * A Parcelable bundle of a Notices page plus a separate list of pinned NoticeInfo items. The
 * nested Notices is written with writeParcelable, and the pinned list is written as a typed list
 * after it.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.notify.NoticeInfo;

import java.util.List;

public class TNoticeData implements Parcelable{

    public TNoticeData() {
    }

    private Notices notices;//通知列表
    private List<NoticeInfo> topNotices;    //置顶列表

    public void setNotices(Notices notices) {
        this.notices = notices;
    }

    public Notices getNotices() {
        return notices;
    }

    public void setTopNotices(List<NoticeInfo> topNotices) {
        this.topNotices = topNotices;
    }

    public List<NoticeInfo> getTopNotices() {
        return topNotices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents and allows null, so a missing
        // notices value is restored as null.
        dest.writeParcelable(this.notices, flags);
        dest.writeTypedList(this.topNotices);
    }

    protected TNoticeData(Parcel in) {
        // The class loader lets readParcelable resolve the recorded Notices class. The read order
        // must match writeToParcel: notices first, then the pinned list.
        this.notices = in.readParcelable(Notices.class.getClassLoader());
        this.topNotices = in.createTypedArrayList(NoticeInfo.CREATOR);
    }

    public static final Parcelable.Creator<TNoticeData> CREATOR = new TNoticeDataCreator();
}
