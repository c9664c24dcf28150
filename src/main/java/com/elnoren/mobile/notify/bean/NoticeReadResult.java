/*
 * A Parcelable holder for one read count, written to and read from a Parcel as a single int.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeReadResult implements Parcelable{
    /**
     * 读取的条数
     */
    private int count_read;

    public int getCount_read() {
        return count_read;
    }

    public void setCount_read(int count_read) {
        this.count_read = count_read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count_read);
    }

    public NoticeReadResult() {
    }

    /**
     * The constructor must read in the same order writeToParcel writes; here that is just one int.
     */
    protected NoticeReadResult(Parcel in) {
        this.count_read = in.readInt();
    }

    /**
     * The Creator comes from a separate package-private class that calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<NoticeReadResult> CREATOR = new NoticeReadResultCreator();
}
