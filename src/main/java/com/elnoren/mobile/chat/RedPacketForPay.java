package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order of a new red packet: the signed parameters handed to the payment screen.
 */
public class RedPacketForPay implements Parcelable {
    public static final Parcelable.Creator<RedPacketForPay> CREATOR = new RedPacketForPayCreator();

    private String id;
    private String params;
    private String params_sign;

    public RedPacketForPay() {
    }

    RedPacketForPay(Parcel in) {
        id = in.readString();
        params = in.readString();
        params_sign = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams_sign() {
        return params_sign;
    }

    public void setParams_sign(String params_sign) {
        this.params_sign = params_sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(params);
        dest.writeString(params_sign);
    }
}
