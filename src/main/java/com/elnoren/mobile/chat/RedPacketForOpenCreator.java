/*
 * Rebuilds RedPacketForOpen objects from a Parcel through its Parcel constructor and allocates
 * typed arrays, as Android's Parcelable.Creator contract requires.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketForOpenCreator implements Parcelable.Creator {
    @Override
    public RedPacketForOpen createFromParcel(Parcel parcel) {
        RedPacketForOpen item = new RedPacketForOpen(parcel);
        return item;
    }

    @Override
    public RedPacketForOpen[] newArray(int size) {
        return new RedPacketForOpen[size];
    }
}
