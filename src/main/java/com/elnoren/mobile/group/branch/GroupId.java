/*
 * Parcelable holder for a group's id, bbsId, isFolder flag and folderId, so the four values can
 * travel in intents and bundles.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupId implements Parcelable{
    private String id;
    private String bbsId;
    private int isFolder;
    private long folderId;

    public GroupId(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: string, string, int, long.
     * Changing one side without the other misaligns every later field.
     */
    protected GroupId(Parcel in) {
        this.id=in.readString();
        this.bbsId=in.readString();
        this.isFolder=in.readInt();
        this.folderId=in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bbsId);
        dest.writeInt(this.isFolder);
        dest.writeLong(this.folderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android's Parcelable mechanism looks up to rebuild GroupId instances
     * from a parcel.
     */
    public static final Creator<GroupId> CREATOR = new GroupIdCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }
}
