/*
 * Carries a mission folder's id, name and sort value between Android components through a Parcel.
 * The constructor reads the fields in the order writeToParcel writes them: two strings, then an
 * int.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder of course missions (tasks) made by the teacher; sort orders the folders.
 */
public class MissionGroup implements Parcelable {

    public static final Parcelable.Creator<MissionGroup> CREATOR = new MissionGroupCreator();

    private String id;
    private String name;
    /**
     * Sort key of the folder; it has only a getter, so within this class only the Parcel
     * constructor assigns it.
     */
    private int sort;

    public MissionGroup() {
    }

    protected MissionGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
        sort = in.readInt();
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

    public int getSort() {
        return sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sort);
    }
}
