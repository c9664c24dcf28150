/*
 * Holds one entry of a praise list (uid, uname, uphoto, fid, schoolName, insertTime) as a
 * Parcelable, so lists of praising users can be passed in a Bundle or Intent.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user who praised a topic or reply.
 */
public class PraiseUser implements Parcelable {
    /**
     * uid and insertTime are primitives, so an unset one parcels as 0. The string fields may be
     * null and stay null across a parcel.
     */
    private int uid;
    private String uname;
    private String uphoto;
    private String fid;
    private String schoolName;
    private long insertTime;

    public PraiseUser() {
    }

    /**
     * Reads an int, four strings and a long in the order writeToParcel writes them. Adding a field
     * means adding it at the same position in both places.
     */
    protected PraiseUser(Parcel in) {
        uid = in.readInt();
        uname = in.readString();
        uphoto = in.readString();
        fid = in.readString();
        schoolName = in.readString();
        insertTime = in.readLong();
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(uname);
        dest.writeString(uphoto);
        dest.writeString(fid);
        dest.writeString(schoolName);
        dest.writeLong(insertTime);
    }

    public static final Creator<PraiseUser> CREATOR = new PraiseUserCreator();
}
