/*
 * Rebuilds ChatGroupHelp objects from a Parcel through its Parcel constructor and allocates
 * ChatGroupHelp arrays; the untyped Parcelable.Creator methods forward to these typed ones.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatGroupHelpCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ChatGroupHelp create(Parcel parcel) {
        return new ChatGroupHelp(parcel);
    }

    public ChatGroupHelp[] createArray(int size) {
        return new ChatGroupHelp[size];
    }
}
