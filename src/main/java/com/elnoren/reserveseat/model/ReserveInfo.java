package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One seat appointment (an "apm" of the seat service's replies): which seat of which room and
 * library, from stime to etime (milliseconds). aid identifies it for a cancel.
 */
public class ReserveInfo implements Parcelable {

    private int aid;
    private String lname;
    private String rname;
    private int snumber;
    private long stime;
    private long etime;

    public ReserveInfo() {
    }

    public int getAid() {
        return aid;
    }

    public String getLname() {
        return lname;
    }

    public String getRname() {
        return rname;
    }

    public int getSnumber() {
        return snumber;
    }

    public long getStime() {
        return stime;
    }

    public long getEtime() {
        return etime;
    }

    protected ReserveInfo(Parcel in) {
        aid = in.readInt();
        lname = in.readString();
        rname = in.readString();
        snumber = in.readInt();
        stime = in.readLong();
        etime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeString(lname);
        dest.writeString(rname);
        dest.writeInt(snumber);
        dest.writeLong(stime);
        dest.writeLong(etime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReserveInfo> CREATOR = new ReserveInfoCreator();
}
