/*
 * Rebuilds GroupChatInfo objects from a Parcel via its Parcel constructor and allocates
 * GroupChatInfo arrays; createFromParcel and newArray delegate to the typed create and
 * createArray.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupChatInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public GroupChatInfo create(Parcel parcel) {
        return new GroupChatInfo(parcel);
    }

    public GroupChatInfo[] createArray(int size) {
        return new GroupChatInfo[size];
    }
}
