/*
 * Rebuilds a RedPacketPayStatusInfo from a Parcel through its Parcel constructor and allocates
 * RedPacketPayStatusInfo arrays of the requested size, for Parcelable use.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketPayStatusInfoCreator implements Parcelable.Creator {
    public RedPacketPayStatusInfo createFromParcel(Parcel in) {
        return new RedPacketPayStatusInfo(in);
    }

    public RedPacketPayStatusInfo[] newArray(int size) {
        return new RedPacketPayStatusInfo[size];
    }
}
