/*
 * Carries the id and name of a reply's group through a Parcel as two strings; its layout equals
 * Circle's, yet each class is rebuilt only through its own CREATOR.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group of a reply to the user.
 */
public class Circle4ReplyMe implements Parcelable {
    private String cId;
    private String cName;

    public Circle4ReplyMe() {
    }

    /**
     * Reads cId then cName, the order writeToParcel writes them in; a null value reads back as
     * null.
     */
    protected Circle4ReplyMe(Parcel in) {
        cId = in.readString();
        cName = in.readString();
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cId);
        dest.writeString(cName);
    }

    public static final Creator<Circle4ReplyMe> CREATOR = new Circle4ReplyMeCreator();
}
