package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the dynamic feed's group picker: the kind of feed (id, e.g. 1 or 4 all,
 * 21 mine, 8 particular friends), its label and, for a friend group, that group's id.
 */
public class NoteGroup implements Parcelable {
    private int id;
    private String name;
    private String groupId;

    public NoteGroup() {
    }

    public NoteGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected NoteGroup(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.groupId = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.groupId);
    }

    public static final Parcelable.Creator<NoteGroup> CREATOR = new NoteGroupCreator();
}
