/*
 * Holds one unit's display name, code, web address and status flags, and supports Android
 * Parcelable so it can be passed through a Parcel. The placeholder boolean goes into the Parcel as
 * an int because the write and read steps use only string and int calls.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteUnit implements Parcelable {

    private String displayname;
    private String dwcode;
    private int isActive;
    private int canDel; //0表示不可删除，1表示可删除
    private boolean placeholder; //是否为占位符
    private String weburl; //单位主页地址

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setDwcode(String dwcode) {
        this.dwcode = dwcode;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getDwcode() {
        return dwcode;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
    }

    public int getCanDel() {
        return canDel;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Android requires a static field with exactly this name when it rebuilds a Parcelable from a
     * Parcel.
     */
    public static final Parcelable.Creator<InviteUnit> CREATOR = new InviteUnitCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is three strings and then three ints; the Parcel constructor must read them
        // back in the same sequence.
        dest.writeString(displayname);
        dest.writeString(dwcode);
        dest.writeString(weburl);
        dest.writeInt(isActive);
        dest.writeInt(canDel);
        // Stores the boolean as 1 for true and 0 for false.
        dest.writeInt(placeholder ? 1 : 0);
    }

    public InviteUnit() {
    }

    protected InviteUnit(Parcel in) {
        this.displayname = in.readString();
        this.dwcode = in.readString();
        this.weburl = in.readString();
        this.isActive = in.readInt();
        this.canDel = in.readInt();
        // Any nonzero int reads back as true, so a stored 1 restores the placeholder flag.
        this.placeholder = in.readInt() != 0;
    }
}
