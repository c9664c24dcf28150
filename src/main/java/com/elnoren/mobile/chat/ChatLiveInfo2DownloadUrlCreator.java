/*
 * Rebuilds a ChatLiveInfo2.DownloadUrl, the nested type, from a Parcel through its Parcel
 * constructor, and allocates arrays of that nested type of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatLiveInfo2DownloadUrlCreator implements Parcelable.Creator {
    public ChatLiveInfo2.DownloadUrl createFromParcel(Parcel in) {
        return new ChatLiveInfo2.DownloadUrl(in);
    }

    public ChatLiveInfo2.DownloadUrl[] newArray(int size) {
        return new ChatLiveInfo2.DownloadUrl[size];
    }
}
