/*
 * Holds the cid and name of the note book behind a reply message as a Parcelable for passing in a
 * Bundle or Intent.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The note book of a reply to the user.
 */
public class Notebook4ReplyMe implements Parcelable {
    private String cid;
    private String name;

    public Notebook4ReplyMe() {
    }

    /**
     * Reads cid then name, the order writeToParcel writes them; swapping either side would swap
     * the two values.
     */
    protected Notebook4ReplyMe(Parcel in) {
        cid = in.readString();
        name = in.readString();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(name);
    }

    public static final Creator<Notebook4ReplyMe> CREATOR = new Notebook4ReplyMeCreator();
}
