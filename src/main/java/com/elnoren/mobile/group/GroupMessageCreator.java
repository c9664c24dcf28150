/*
 * Parcelable creator for GroupMessage: parcel reads go to the GroupMessage Parcel constructor and
 * array requests to createArray.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息
 */
final class GroupMessageCreator implements Parcelable.Creator<GroupMessage> {
    @Override
    public GroupMessage createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    public GroupMessage parseParcel(Parcel parcel) {
        return new GroupMessage(parcel);
    }

    @Override
    public GroupMessage[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * Each slot starts null until filled.
     */
    public GroupMessage[] createArray(int size) {
        return new GroupMessage[size];
    }
}
