/*
 * Pairs a menu string with an option string and moves them through a Parcel; both fields are
 * public and written and read in the same order, menu then option.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuInfoList implements Parcelable {
    public String menu;
    public String option;
    /***************************************************
     * Parcelable
     *********************************************************/
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.menu);
        dest.writeString(this.option);
    }
    public MenuInfoList() {
    }
    /**
     * Must read in the order writeToParcel wrote; null strings come back as null.
     */
    protected MenuInfoList(Parcel in) {
        this.menu = in.readString();
        this.option = in.readString();
    }
    public static final Creator<MenuInfoList> CREATOR = new MenuInfoListCreator();
}
