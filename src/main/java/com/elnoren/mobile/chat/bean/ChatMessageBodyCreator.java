/*
 * Rebuilds ChatMessageBody objects from a Parcel by calling its Parcel constructor and allocates
 * ChatMessageBody arrays; createFromParcel and newArray simply delegate to the typed methods.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatMessageBodyCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ChatMessageBody create(Parcel parcel) {
        return new ChatMessageBody(parcel);
    }

    public ChatMessageBody[] createArray(int size) {
        return new ChatMessageBody[size];
    }
}
