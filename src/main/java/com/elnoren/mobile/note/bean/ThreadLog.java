/*
 * Holds one stored thread dump and copies it through a Parcel. It has three strings and a long
 * timestamp, which writeToParcel and the Parcel constructor handle in the order id, msg, puid,
 * createTime.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dump of the app's threads, kept in table threadlog until it is uploaded: id, text, the
 * user's puid and the creation time.
 */
public class ThreadLog implements Parcelable {
    private String id;
    private String msg;
    private String puid;
    private long createTime;

    public ThreadLog() {
    }

    /**
     * Reads the three strings first and the long last, matching writeToParcel; reordering only one
     * side corrupts the fields that follow.
     */
    protected ThreadLog(Parcel in) {
        this.id = in.readString();
        this.msg = in.readString();
        this.puid = in.readString();
        this.createTime = in.readLong();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.msg);
        dest.writeString(this.puid);
        dest.writeLong(this.createTime);
    }

    /**
     * Android finds this field by name to rebuild ThreadLog instances from a Parcel.
     */
    public static final Parcelable.Creator<ThreadLog> CREATOR = new ThreadLogCreator();
}
