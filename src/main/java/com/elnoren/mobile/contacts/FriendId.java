package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The uid of one member of a friend group, as the server lists it in the group's users.
 */
public class FriendId implements Parcelable {

    public static final Creator<FriendId> CREATOR = new FriendIdCreator();

    private String uid;

    public FriendId() {
    }

    protected FriendId(Parcel in) {
        uid = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }
}
