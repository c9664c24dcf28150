/*
 * Parcelable creator for GroupMessageTip: createFromParcel delegates to createGroupMessageTip,
 * which uses the GroupMessageTip(Parcel) constructor, and newArray delegates to
 * newGroupMessageTipArray for an array of the requested size with every slot null.
 */
package com.elnoren.mobile.group.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupMessageTipCreator implements Parcelable.Creator {
    @Override
    public GroupMessageTip createFromParcel(Parcel source) {
        return createGroupMessageTip(source);
    }

    public GroupMessageTip createGroupMessageTip(Parcel source) {
        return new GroupMessageTip(source);
    }

    @Override
    public GroupMessageTip[] newArray(int size) {
        return newGroupMessageTipArray(size);
    }

    public GroupMessageTip[] newGroupMessageTipArray(int size) {
        return new GroupMessageTip[size];
    }
}
