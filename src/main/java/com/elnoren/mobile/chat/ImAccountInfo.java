/*
 * Holds the chat account's username and password and passes them between components as a
 * Parcelable. They are written and read as two strings in the same order.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's chat (IM) account, read from the login JSON's accountInfo.imAccount.
 */
public class ImAccountInfo implements Parcelable {

    /**
     * Android finds this static field by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ImAccountInfoCreator();

    private String username;
    private String password;

    public ImAccountInfo() {
    }

    /**
     * Must read username first and then password, as writeToParcel writes them.
     */
    ImAccountInfo(Parcel in) {
        username = in.readString();
        password = in.readString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }
}
