/*
 * Pairs a red packet id with an int status and copies both through a Parcel.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether a red packet sent into a chat has been paid.
 */
public class RedPacketPayStatusInfo implements Parcelable {
    public static final Parcelable.Creator<RedPacketPayStatusInfo> CREATOR = new RedPacketPayStatusInfoCreator();

    private String id;
    private int status;

    public RedPacketPayStatusInfo() {
    }

    /**
     * Reads id then status, matching writeToParcel; nothing here gives status values a meaning.
     */
    RedPacketPayStatusInfo(Parcel in) {
        id = in.readString();
        status = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string must come before the int, because the constructor reads them in that order.
        dest.writeString(id);
        dest.writeInt(status);
    }
}
