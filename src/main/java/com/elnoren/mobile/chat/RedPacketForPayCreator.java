/*
 * Rebuilds a RedPacketForPay from a Parcel through its Parcel constructor and allocates
 * RedPacketForPay arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketForPayCreator implements Parcelable.Creator {
    public RedPacketForPay createFromParcel(Parcel in) {
        return new RedPacketForPay(in);
    }

    public RedPacketForPay[] newArray(int size) {
        return new RedPacketForPay[size];
    }
}
