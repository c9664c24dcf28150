/*
 * Rebuilds ConversationItem objects from a Parcel through the protected Parcel constructor and
 * allocates ConversationItem arrays; ConversationItem.CREATOR holds an instance of this class.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ConversationItem create(Parcel parcel) {
        return new ConversationItem(parcel);
    }

    public ConversationItem[] createArray(int size) {
        return new ConversationItem[size];
    }
}
