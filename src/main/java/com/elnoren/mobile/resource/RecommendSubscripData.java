/*
 * Carries a course id string and an int subCount through a Parcel. The fields are read in the same
 * order they are written: string first, then int. The only constructor takes a Parcel, so
 * instances come from a Parcel through CREATOR or from subclasses or same-package code that
 * supplies one.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendSubscripData implements Parcelable {

    private String mooc_courseId;
    private int subCount;

    protected RecommendSubscripData(Parcel in) {
        mooc_courseId = in.readString();
        subCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order means changing the Parcel constructor identically, or every value
        // after the change is read into the wrong field.
        dest.writeString(mooc_courseId);
        dest.writeInt(subCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendSubscripData> CREATOR
            = new RecommendSubscripDataCreator();

    public String getMooc_courseId() {
        return mooc_courseId;
    }

    public void setMooc_courseId(String mooc_courseId) {
        this.mooc_courseId = mooc_courseId;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }


}
