/*
 * Rebuilds a ChatLiveList from a Parcel through its Parcel constructor and allocates ChatLiveList
 * arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatLiveListCreator implements Parcelable.Creator {
    public ChatLiveList createFromParcel(Parcel in) {
        return new ChatLiveList(in);
    }

    public ChatLiveList[] newArray(int size) {
        return new ChatLiveList[size];
    }
}
