/*
 * Parcelable holder for a uid, a pUid and a user name. The protected Parcel constructor reads the
 * three strings in the order writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's "study room" (their public subscriptions) sent as an attachment.
 */
public class AttStudyRoom implements Parcelable {
    private String uid;
    private String pUid;
    private String userName;

    public AttStudyRoom() {
    }

    /**
     * The order uid, pUid, userName must match writeToParcel. A new field has to go at the same
     * position on both sides.
     */
    protected AttStudyRoom(Parcel in) {
        uid = in.readString();
        pUid = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(pUid);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AttStudyRoom> CREATOR = new AttStudyRoomCreator();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getpUid() {
        return pUid;
    }

    public void setpUid(String pUid) {
        this.pUid = pUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
