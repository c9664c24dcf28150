/*
 * Rebuilds a ChatLiveInfo2 from a Parcel through its Parcel constructor and allocates
 * ChatLiveInfo2 arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatLiveInfo2Creator implements Parcelable.Creator {
    public ChatLiveInfo2 createFromParcel(Parcel in) {
        return new ChatLiveInfo2(in);
    }

    public ChatLiveInfo2[] newArray(int size) {
        return new ChatLiveInfo2[size];
    }
}
