/*
 * Parcelable pair of blessing texts for a red packet, a normal one and one for the prize draw,
 * written and read as two strings in the same order.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包祝福语配置
 */
public class RedPacketBless implements Parcelable {
    private String bless;               // 普通祝福语
    private String prizeBless;          // 抽奖祝福语

    public String getBless() {
        return bless;
    }

    public void setBless(String bless) {
        this.bless = bless;
    }

    public String getPrizeBless() {
        return prizeBless;
    }

    public void setPrizeBless(String prizeBless) {
        this.prizeBless = prizeBless;
    }

    public RedPacketBless() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bless);
        dest.writeString(this.prizeBless);
    }

    /**
     * Reads bless and then prizeBless, mirroring writeToParcel; either may be null, because Parcel
     * carries null strings through.
     */
    protected RedPacketBless(Parcel in) {
        this.bless = in.readString();
        this.prizeBless = in.readString();
    }

    public static final Creator<RedPacketBless> CREATOR = new RedPacketBlessCreator();
}
