/*
 * Carries one folder's id and order number through a Parcel as a string followed by an int.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order of one folder in the user's group list, as the list's dynamic part sends it.
 */
public class FolderCounts implements Parcelable {
    private String id;
    private int ord;

    public FolderCounts() {
    }

    /**
     * Reads id then ord, as writeToParcel writes them; an unset ord reads back as 0 and an unset
     * id as null.
     */
    protected FolderCounts(Parcel in) {
        id = in.readString();
        ord = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(ord);
    }

    public static final Creator<FolderCounts> CREATOR = new FolderCountsCreator();
}
