package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order of a new red packet: the packet itself, with the signed parameters handed to the
 * payment screen. Once paid, it is the red packet sent as an attachment.
 */
public class RedPacketForPay extends AttRedPacket {
    public static final Parcelable.Creator<RedPacketForPay> CREATOR = new RedPacketForPayCreator();

    private String params;
    private String params_sign;

    public RedPacketForPay() {
    }

    RedPacketForPay(Parcel in) {
        super(in);
        params = in.readString();
        params_sign = in.readString();
    }

    public String getParams() {
        return params;
    }

    public String getParams_sign() {
        return params_sign;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(params);
        dest.writeString(params_sign);
    }
}
