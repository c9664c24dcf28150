/*
 * Holds one entry of a group list: its id, folder flag, name, sort value, unread count and the
 * groups in it, and carries all of them through an Android Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order, because a Parcel stores values by position, not by
 * name.
 */
package com.elnoren.mobile.group.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.Group;

import java.util.List;

/**
 * A folder of groups in the user's group list.
 */
public class GroupFolder implements Parcelable {
    private long id;
    private int isFolder;
    private String name;
    private int sort;
    private int unReadMsgCount;
    private List<Group> list;

    public GroupFolder() {
    }

    /**
     * Leaves unReadMsgCount at 0 and stores the given list itself, so later changes to that list
     * show through getList.
     */
    public GroupFolder(long id, int isFolder, String name, int sort, List<Group> list) {
        this.id = id;
        this.isFolder = isFolder;
        this.name = name;
        this.sort = sort;
        this.list = list;
    }

    protected GroupFolder(Parcel in) {
        id = in.readLong();
        isFolder = in.readInt();
        name = in.readString();
        sort = in.readInt();
        unReadMsgCount = in.readInt();
        // Rebuilds each Group with Group.CREATOR from the list that writeTypedList wrote; a null
        // list is written as length -1 and read back as null.
        list = in.createTypedArrayList(Group.CREATOR);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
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

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public List<Group> getList() {
        return list;
    }

    public void setList(List<Group> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(isFolder);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeInt(unReadMsgCount);
        dest.writeTypedList(list);
    }

    public static final Creator<GroupFolder> CREATOR = new GroupFolderCreator();
}
