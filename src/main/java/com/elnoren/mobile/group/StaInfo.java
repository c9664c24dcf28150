/*
 * Two flat lists of Group, parcelled as typed lists so that both are rebuilt through
 * Group.CREATOR. circleList is always written and read before folderList.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 统计类: the user's groups and group folders, each a flat list; a group's folderId names its folder.
 */
public class StaInfo implements Parcelable {
    private List<Group> circleList;
    private List<Group> folderList;

    public StaInfo() {
    }

    protected StaInfo(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // survives the round trip as null rather than as an empty list.
        circleList = in.createTypedArrayList(Group.CREATOR);
        folderList = in.createTypedArrayList(Group.CREATOR);
    }

    public List<Group> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<Group> circleList) {
        this.circleList = circleList;
    }

    public List<Group> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<Group> folderList) {
        this.folderList = folderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor; swapping the two writes would swap the
        // groups and the folders on reading.
        dest.writeTypedList(circleList);
        dest.writeTypedList(folderList);
    }

    public static final Creator<StaInfo> CREATOR = new Creator<StaInfo>() {
        @Override
        public StaInfo createFromParcel(Parcel source) {
            return new StaInfo(source);
        }

        @Override
        public StaInfo[] newArray(int size) {
            return new StaInfo[size];
        }
    };
}
