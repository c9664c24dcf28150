/*
 * Rebuilds a ConversationInfo from a Parcel through its Parcel constructor and allocates
 * ConversationInfo arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationInfoCreator implements Parcelable.Creator {
    public ConversationInfo createFromParcel(Parcel in) {
        return new ConversationInfo(in);
    }

    public ConversationInfo[] newArray(int size) {
        return new ConversationInfo[size];
    }
}
