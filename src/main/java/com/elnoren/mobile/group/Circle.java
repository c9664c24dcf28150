/*
 * Carries a group's id and name through a Parcel as two strings, written and read in the same
 * order; either may be null.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group a topic or reply belongs to, by id and name.
 */
public class Circle implements Parcelable {
    private String cId;
    private String cName;

    public Circle() {
    }

    /**
     * Reads cId before cName, as writeToParcel writes them; swapping the order on one side only
     * swaps the two values.
     */
    protected Circle(Parcel in) {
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

    public static final Creator<Circle> CREATOR = new CircleCreator();
}
