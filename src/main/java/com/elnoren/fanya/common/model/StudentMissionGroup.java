/*
 * Parcelable id and name of a student's mission folder. writeToParcel writes the two strings and
 * the Parcel constructor reads them back in the same order; the class has no setters, so its
 * values come from that constructor.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder of course missions as a student sees it.
 */
public class StudentMissionGroup implements Parcelable {

    public static final Parcelable.Creator<StudentMissionGroup> CREATOR = new StudentMissionGroupCreator();

    private String id;
    private String name;

    public StudentMissionGroup() {
    }

    protected StudentMissionGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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
}
