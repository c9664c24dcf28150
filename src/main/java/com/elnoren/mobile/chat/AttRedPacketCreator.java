/*
 * Rebuilds an AttRedPacket from a Parcel through its Parcel constructor and allocates AttRedPacket
 * arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class AttRedPacketCreator implements Parcelable.Creator {
    public AttRedPacket createFromParcel(Parcel in) {
        return new AttRedPacket(in);
    }

    public AttRedPacket[] newArray(int size) {
        return new AttRedPacket[size];
    }
}
