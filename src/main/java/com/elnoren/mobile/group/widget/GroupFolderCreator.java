/*
 * Rebuilds GroupFolder objects from a Parcel by handing the parcel to the GroupFolder constructor,
 * and makes GroupFolder arrays of a requested size.
 */
package com.elnoren.mobile.group.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupFolderCreator implements Parcelable.Creator {
    @Override
    public GroupFolder createFromParcel(Parcel source) {
        return new GroupFolder(source);
    }

    @Override
    public GroupFolder[] newArray(int size) {
        return new GroupFolder[size];
    }
}
