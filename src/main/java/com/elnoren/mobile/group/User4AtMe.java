/*
 * Wraps one name so it can travel between Android components as a Parcelable. The Parcel
 * constructor reads back the single string that writeToParcel writes, and a null name comes back
 * as null.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user mentioned in a topic or reply.
 */
public class User4AtMe implements Parcelable {
    private String name;

    public User4AtMe() {
    }

    protected User4AtMe(Parcel in) {
        name = in.readString();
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
        dest.writeString(name);
    }

    /**
     * The framework looks up this static field by the name CREATOR to rebuild a User4AtMe.
     */
    public static final Creator<User4AtMe> CREATOR = new User4AtMeCreator();
}
