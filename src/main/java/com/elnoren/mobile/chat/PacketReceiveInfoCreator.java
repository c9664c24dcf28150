/*
 * Rebuilds a PacketReceiveInfo from a Parcel through its Parcel constructor and allocates
 * PacketReceiveInfo arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class PacketReceiveInfoCreator implements Parcelable.Creator {
    public PacketReceiveInfo createFromParcel(Parcel in) {
        return new PacketReceiveInfo(in);
    }

    public PacketReceiveInfo[] newArray(int size) {
        return new PacketReceiveInfo[size];
    }
}
