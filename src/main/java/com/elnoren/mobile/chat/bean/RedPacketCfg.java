/*
 * Parcelable red packet configuration carrying a fee, a size, preformatted fee strings, a prize
 * display flag, a prize fee and a permission value; it only stores and parcels these values, with
 * no computing or validation.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketCfg implements Parcelable {
    /**
     * No unit conversion happens here; formartFee holds separately set display text, so the two
     * can disagree if only one is updated.
     */
    private int fee;
    private int size;
    private String formartFee;
    private String formartPrizeFee;                 // 格式化后的抽奖费用
    /**
     * Parceled with writeInt like the other ints; this class attaches no meaning to particular
     * values.
     */
    private int showPrize;                          // 是否显示抽奖
    private int prizeFee;                           // 抽奖费用
    private int permission;                         // 权限

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFormartFee() {
        return formartFee;
    }

    public void setFormartFee(String formartFee) {
        this.formartFee = formartFee;
    }

    public int getShowPrize() {
        return showPrize;
    }

    public void setShowPrize(int showPrize) {
        this.showPrize = showPrize;
    }

    public int getPrizeFee() {
        return prizeFee;
    }

    public void setPrizeFee(int prizeFee) {
        this.prizeFee = prizeFee;
    }

    public String getFormartPrizeFee() {
        return formartPrizeFee;
    }

    public void setFormartPrizeFee(String formartPrizeFee) {
        this.formartPrizeFee = formartPrizeFee;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public RedPacketCfg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, int, string, string, int, int, int. The Parcel constructor must read
        // in exactly this sequence, because a Parcel has no field names and a swap would silently
        // assign values to the wrong fields.
        dest.writeInt(this.fee);
        dest.writeInt(this.size);
        dest.writeString(this.formartFee);
        dest.writeString(this.formartPrizeFee);
        dest.writeInt(this.showPrize);
        dest.writeInt(this.prizeFee);
        dest.writeInt(this.permission);
    }

    protected RedPacketCfg(Parcel in) {
        this.fee = in.readInt();
        this.size = in.readInt();
        this.formartFee = in.readString();
        this.formartPrizeFee = in.readString();
        this.showPrize = in.readInt();
        this.prizeFee = in.readInt();
        this.permission = in.readInt();

    }

    public static final Creator<RedPacketCfg> CREATOR = new RedPacketCfgCreator();
}
