/*
 * Describes one forward entry as a Parcelable: its icon, the icon shown when it is disabled, an
 * option string and whether it is available.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 转发入口信息
 */
public class ForwardOption implements Parcelable {
    private String icon;//图标
    private String disabledIcon;//不可用时的图标
    private String option;
    private boolean available;//是否可用

    public ForwardOption() {
    }

    /**
     * This constructor leaves available false until setAvailable is called.
     */
    public ForwardOption(String icon, String disabledIcon, String option) {
        this.icon = icon;
        this.disabledIcon = disabledIcon;
        this.option = option;
    }

    /**
     * Reads in the order writeToParcel writes. available travels as one byte, 1 for true and 0 for
     * false, and any non-zero byte reads back as true.
     */
    protected ForwardOption(Parcel in) {
        this.icon = in.readString();
        this.disabledIcon = in.readString();
        this.option = in.readString();
        this.available = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.disabledIcon);
        dest.writeString(this.option);
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ForwardOption> CREATOR = new ForwardOptionCreator();

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDisabledIcon() {
        return disabledIcon;
    }

    public void setDisabledIcon(String disabledIcon) {
        this.disabledIcon = disabledIcon;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
