/*
 * Holds one folder's id, name, timestamps, parent id, level, ignored flag, the conversations filed
 * in it and a list of sub-folder strings, and copies all of it through a Parcel. isLevel1 decides
 * top level from pid alone, not from level, so the two can disagree.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import java.util.ArrayList;

/**
 * A folder of conversations on the Messages tab. Top-level folders have no parent id (or "0");
 * the server's folder list also carries the conversations filed in each (mlist).
 */
public class ConversationFolder implements Parcelable {
    public static final Parcelable.Creator<ConversationFolder> CREATOR = new ConversationFolderCreator();

    private String id;
    private String name;
    private long createTime;
    private long updateTime;
    private String pid;
    private int level;
    /**
     * Kept as an int and never interpreted in this class.
     */
    private int ignored;
    private ArrayList<ConversationItem> mlist;
    /**
     * Plain strings, not ConversationFolder objects; nothing here links them to other folders.
     */
    private ArrayList<String> listSubFolder;

    public ConversationFolder() {
    }

    /**
     * mlist is rebuilt through ConversationItem.CREATOR, so ConversationItem must stay Parcelable;
     * the read order matches writeToParcel field for field, with the two lists last.
     */
    ConversationFolder(Parcel in) {
        id = in.readString();
        name = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        pid = in.readString();
        level = in.readInt();
        ignored = in.readInt();
        mlist = in.createTypedArrayList(ConversationItem.CREATOR);
        listSubFolder = in.createStringArrayList();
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIgnored() {
        return ignored;
    }

    public void setIgnored(int ignored) {
        this.ignored = ignored;
    }

    public ArrayList<ConversationItem> getMlist() {
        return mlist;
    }

    public void setMlist(ArrayList<ConversationItem> mlist) {
        this.mlist = mlist;
    }

    public ArrayList<String> getListSubFolder() {
        return listSubFolder;
    }

    public void setListSubFolder(ArrayList<String> listSubFolder) {
        this.listSubFolder = listSubFolder;
    }

    /**
     * Top level when pid is null, empty or "0": pid "0" gives true, pid "17" gives false, whatever
     * level holds.
     */
    public boolean isLevel1() {
        return TextUtils.isEmpty(pid) || "0".equals(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(pid);
        dest.writeInt(level);
        dest.writeInt(ignored);
        // writeTypedList and writeStringList write a null list as length -1, so a folder with no
        // mlist or listSubFolder reads back with null, not an empty list.
        dest.writeTypedList(mlist);
        dest.writeStringList(listSubFolder);
    }
}
