/*
 * Parcelable creator for GroupId: createFromParcel rebuilds one GroupId through its Parcel
 * constructor, and newArray allocates a GroupId array of the requested size with every slot null.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupIdCreator implements Parcelable.Creator {

    @Override
    public GroupId createFromParcel(Parcel source) {
        return createGroupId(source);
    }

    public GroupId createGroupId(Parcel source) {
        return new GroupId(source);
    }

    @Override
    public GroupId[] newArray(int size) {
        return newGroupIdArray(size);
    }

    public GroupId[] newGroupIdArray(int size) {
        return new GroupId[size];
    }
}
