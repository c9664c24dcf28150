/*
 * Rebuilds a ChatMessageTip from a Parcel through its Parcel constructor and allocates
 * ChatMessageTip arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatMessageTipCreator implements Parcelable.Creator {
    public ChatMessageTip createFromParcel(Parcel in) {
        return new ChatMessageTip(in);
    }

    public ChatMessageTip[] newArray(int size) {
        return new ChatMessageTip[size];
    }
}
