/*
 * Holds a group's id and name and carries them through an Android Parcel, so the object can travel
 * in an Intent or a Bundle.
 */
package com.elnoren.mobile.group.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group of a message that mentions the user.
 */
public class Circle4AtMe implements Parcelable {
    private String id;
    private String name;

    public Circle4AtMe() {
    }

    /**
     * Reads id, then name, the same order writeToParcel writes them; changing one order without
     * the other would swap the two values.
     */
    protected Circle4AtMe(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<Circle4AtMe> CREATOR = new Circle4AtMeCreator();
}
