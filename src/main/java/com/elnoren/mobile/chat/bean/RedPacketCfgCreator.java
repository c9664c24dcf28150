/*
 * Rebuilds RedPacketCfg instances from a Parcel by passing it to the matching constructor, and
 * allocates RedPacketCfg arrays of a requested size.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketCfgCreator implements Parcelable.Creator<RedPacketCfg> {
    @Override
    public RedPacketCfg createFromParcel(Parcel source) {
        return new RedPacketCfg(source);
    }

    @Override
    public RedPacketCfg[] newArray(int size) {
        return new RedPacketCfg[size];
    }
}
