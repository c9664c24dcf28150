/*
 * Builds AttChatGroup instances from a Parcel through its Parcel constructor and allocates
 * AttChatGroup arrays; the untyped Parcelable.Creator methods just forward to the typed create and
 * createArray.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttChatGroupCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public AttChatGroup create(Parcel parcel) {
        return new AttChatGroup(parcel);
    }

    public AttChatGroup[] createArray(int size) {
        return new AttChatGroup[size];
    }
}
