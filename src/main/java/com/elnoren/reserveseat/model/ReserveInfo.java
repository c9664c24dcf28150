package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One seat appointment (an "apm" of the seat service's replies).
 */
public class ReserveInfo implements Parcelable {

    public ReserveInfo() {
    }

    protected ReserveInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReserveInfo> CREATOR = new ReserveInfoCreator();
}
