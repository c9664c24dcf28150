/*
 * Holds one class entry and moves it between components as a Parcelable. The public parcel
 * constructor reads the four strings in the same order writeToParcel writes them: id, name, bbs
 * id, then page url. The CREATOR field builds instances from a parcel.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class of a course that a web page offers to choose from: its id, name, discussion (bbs) and
 * page.
 */
public class ClazzInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ClazzInfoCreator();

    private String clazzID;
    private String clazzName;
    private String clazzBBSid;
    private String clazzWebUrl;

    public ClazzInfo() {
    }

    /**
     * Public so the creator can call it; changing the field order here without changing
     * writeToParcel the same way would swap values between fields.
     */
    public ClazzInfo(Parcel in) {
        clazzID = in.readString();
        clazzName = in.readString();
        clazzBBSid = in.readString();
        clazzWebUrl = in.readString();
    }

    public String getClazzID() {
        return clazzID;
    }

    public void setClazzID(String clazzID) {
        this.clazzID = clazzID;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClazzBBSid(String clazzBBSid) {
        this.clazzBBSid = clazzBBSid;
    }

    public String getClazzWebUrl() {
        return clazzWebUrl;
    }

    public void setClazzWebUrl(String clazzWebUrl) {
        this.clazzWebUrl = clazzWebUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clazzID);
        dest.writeString(clazzName);
        dest.writeString(clazzBBSid);
        dest.writeString(clazzWebUrl);
    }
}
