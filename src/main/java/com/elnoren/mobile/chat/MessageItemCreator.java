package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MessageItem from a Parcel through its Parcel constructor.
 */
final class MessageItemCreator implements Parcelable.Creator {
    public MessageItem createFromParcel(Parcel source) {
        return new MessageItem(source);
    }

    public MessageItem[] newArray(int size) {
        return new MessageItem[size];
    }
}
