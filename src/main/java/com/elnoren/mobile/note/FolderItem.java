/*
 * Carries a notebook's cid, folder name and opened state between Android components through a
 * Parcel. Callers fill it through its setters, and writeToParcel and the Parcel constructor then
 * copy the three values field by field.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notebook reduced to what a folder list shows: its cid, name and opened (sharing) state.
 */
public class FolderItem implements Parcelable {
    private String cid;
    private String folderName;
    private int openedState;

    public FolderItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them (cid, folderName, openedState);
     * reordering either side shifts every later value.
     */
    protected FolderItem(Parcel in) {
        this.cid = in.readString();
        this.folderName = in.readString();
        this.openedState = in.readInt();
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setOpenedState(int openedState) {
        this.openedState = openedState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeString(this.folderName);
        dest.writeInt(this.openedState);
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds a FolderItem from a
     * Parcel.
     */
    public static final Parcelable.Creator<FolderItem> CREATOR = new FolderItemCreator();
}
