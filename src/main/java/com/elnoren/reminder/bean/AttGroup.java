/*
 * A Parcelable holding only the group's name; writeToParcel and the Parcel constructor carry that
 * single string.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group a topic attachment came from; only its name is shown.
 */
public class AttGroup implements Parcelable {

    private String name;

    public AttGroup() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<AttGroup> CREATOR = new AttGroupCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Reads back the single string that writeToParcel writes; a null name comes back as null.
     */
    protected AttGroup(Parcel in) {
        this.name = in.readString();
    }
}
