package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One seat appointment as the seat service returns it: its id (aid, which cancelAppointment
 * takes), the library, room and seat it holds, and its time range.
 */
public class ReserveInfo implements Parcelable {
    private int aid;
    private int lid;
    private String lname;
    private int rid;
    private String rname;
    private int sid;
    private int snumber;
    private long stime;
    private long etime;
    private int status;

    public ReserveInfo() {
    }

    ReserveInfo(Parcel in) {
        aid = in.readInt();
        lid = in.readInt();
        lname = in.readString();
        rid = in.readInt();
        rname = in.readString();
        sid = in.readInt();
        snumber = in.readInt();
        stime = in.readLong();
        etime = in.readLong();
        status = in.readInt();
    }

    public static final Creator<ReserveInfo> CREATOR = new ReserveInfoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeInt(lid);
        dest.writeString(lname);
        dest.writeInt(rid);
        dest.writeString(rname);
        dest.writeInt(sid);
        dest.writeInt(snumber);
        dest.writeLong(stime);
        dest.writeLong(etime);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
