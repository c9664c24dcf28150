/*
 * Describes one node of a chapter tree and is parceled recursively: writeToParcel writes the
 * node's fields, then its children list with writeTypedList, which calls each child's
 * writeToParcel in turn, and the parcel constructor mirrors this through
 * createTypedArrayList(CREATOR). The API fields have only getters, while position, isTitle,
 * download and task have setters for the screens that list the chapters.
 */
package com.elnoren.mobile.downloadspecial.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

import java.util.List;

/**
 * A chapter of a special topic or course as the chapter list API returns it, with its
 * sub-chapters in children. layer 0 and 1 are titles; downUrl and packSize name the chapter's
 * download package. position, isTitle, download and task are set by the screens that show it.
 */
public class ChildrenBean implements Parcelable {
    private String id;
    private String name;
    private String label;
    private int layer;
    private String downUrl;
    private long packSize;
    private List<ChildrenBean> children;
    private int position;
    private boolean isTitle;
    private boolean download;
    /**
     * Marked transient, yet still written and read by the parcel methods below, so a parceled
     * chapter keeps its task.
     */
    private transient DownloadTask task;

    public ChildrenBean() {
    }

    protected ChildrenBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        label = in.readString();
        layer = in.readInt();
        downUrl = in.readString();
        packSize = in.readLong();
        // Recurses into this class's own CREATOR, so a tree of any depth is rebuilt; this read
        // must sit at the same place as writeTypedList in writeToParcel.
        children = in.createTypedArrayList(CREATOR);
        position = in.readInt();
        isTitle = in.readInt() == 1;
        download = in.readInt() == 1;
        // DownloadTask's class loader lets the nested task class be found; a null task reads back
        // as null.
        task = in.readParcelable(DownloadTask.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeInt(layer);
        dest.writeString(downUrl);
        dest.writeLong(packSize);
        dest.writeTypedList(children);
        dest.writeInt(position);
        // Booleans travel as 1 or 0 and are read back as true only for 1.
        dest.writeInt(isTitle ? 1 : 0);
        dest.writeInt(download ? 1 : 0);
        dest.writeParcelable(task, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChildrenBean> CREATOR = new ChildrenBeanCreator();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getLayer() {
        return layer;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public long getPackSize() {
        return packSize;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }
}
