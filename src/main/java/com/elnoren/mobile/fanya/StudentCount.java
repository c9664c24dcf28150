package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many students of a course are in the classroom (pcount), and the page that lists them.
 */
public class StudentCount implements Parcelable {

    public static final Parcelable.Creator CREATOR = new StudentCountCreator();

    private int pcount;
    private String url;

    public StudentCount(Parcel in) {
        pcount = in.readInt();
        url = in.readString();
    }

    public int getPcount() {
        return pcount;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pcount);
        dest.writeString(url);
    }
}
