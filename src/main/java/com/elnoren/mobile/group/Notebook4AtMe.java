/*
 * Wraps the name of the note book behind a mention message as a Parcelable, so it can be passed in
 * a Bundle or Intent.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The note book of a message that mentions the user.
 */
public class Notebook4AtMe implements Parcelable {
    private String name;

    public Notebook4AtMe() {
    }

    /**
     * Reads the single string written by writeToParcel; a null name comes back null.
     */
    protected Notebook4AtMe(Parcel in) {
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

    public static final Creator<Notebook4AtMe> CREATOR = new Notebook4AtMeCreator();
}
