/*
 * Bundles two lists of count records, one for folders and one for circles, and serializes both
 * through Parcel as typed lists. Writes put folder first and then circle, and the reads follow the
 * same order.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DyInfo implements Parcelable {

    private List<FolderCounts> folder;

    private List<GroupCounts> circle;

    public DyInfo() {

    }

    protected DyInfo(Parcel in) {
        // A null list written by writeTypedList reads back as null, not as an empty list, so the
        // getters can return null.
        folder = in.createTypedArrayList(FolderCounts.CREATOR);
        circle = in.createTypedArrayList(GroupCounts.CREATOR);
    }

    public static final Creator<DyInfo> CREATOR = new DyInfoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(folder);
        dest.writeTypedList(circle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<FolderCounts> getFolder() {
        return folder;
    }

    public void setFolder(List<FolderCounts> folder) {
        this.folder = folder;
    }

    public List<GroupCounts> getCircle() {
        return circle;
    }

    public void setCircle(List<GroupCounts> circle) {
        this.circle = circle;
    }

}
