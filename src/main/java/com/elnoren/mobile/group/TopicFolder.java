/*
 * Holds one topic folder's counts and times and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a Parcel carries only values and no field names. Child folders travel inside it
 * as a typed list, so one parcel copies a whole subtree. parentFolder is never written, so a
 * folder rebuilt from a parcel, and each of its children, has a null parent until setParentFolder
 * is called again.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A folder of topics in a group; folders nest through parentFolder and folders.
 */
public class TopicFolder implements Parcelable {
    private int id;
    private int pid;
    private int circleId;
    private String name;
    private int count;
    private int unReadCount;
    private long lastUpdateTime;
    private long updateTime;
    /**
     * May be null: writeTypedList writes a null list as a marker, and createTypedArrayList reads
     * that marker back as null rather than as an empty list.
     */
    private List<TopicFolder> folders;
    /**
     * Back link up the tree that writeToParcel leaves out. Writing it would recurse without end,
     * because the parent's folders list holds this folder and would write it again.
     */
    private transient TopicFolder parentFolder;

    public TopicFolder() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them. A change to one side
     * without the other shifts and misreads every later field.
     */
    protected TopicFolder(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        circleId = in.readInt();
        name = in.readString();
        count = in.readInt();
        unReadCount = in.readInt();
        lastUpdateTime = in.readLong();
        updateTime = in.readLong();
        // Builds each child through CREATOR, recursing as deep as the tree goes. The parentFolder
        // of every rebuilt child stays null.
        folders = in.createTypedArrayList(TopicFolder.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<TopicFolder> getFolders() {
        return folders;
    }

    public void setFolders(List<TopicFolder> folders) {
        this.folders = folders;
    }

    public TopicFolder getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(TopicFolder parentFolder) {
        this.parentFolder = parentFolder;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel's whole format and is shared with the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeInt(circleId);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeInt(unReadCount);
        dest.writeLong(lastUpdateTime);
        dest.writeLong(updateTime);
        dest.writeTypedList(folders);
    }

    /**
     * The framework looks up this static field by the name CREATOR to rebuild a TopicFolder. The
     * constructor's recursive read of folders goes through it as well.
     */
    public static final Creator<TopicFolder> CREATOR = new Creator<TopicFolder>() {
        @Override
        public TopicFolder createFromParcel(Parcel source) {
            return new TopicFolder(source);
        }

        @Override
        public TopicFolder[] newArray(int size) {
            return new TopicFolder[size];
        }
    };
}
