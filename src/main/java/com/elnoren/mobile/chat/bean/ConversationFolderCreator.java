/*
 * Rebuilds ConversationFolder objects from a Parcel via its Parcel constructor and allocates
 * ConversationFolder arrays; the untyped interface methods forward to the typed create and
 * createArray.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationFolderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ConversationFolder create(Parcel parcel) {
        return new ConversationFolder(parcel);
    }

    public ConversationFolder[] createArray(int size) {
        return new ConversationFolder[size];
    }
}
