/*
 * Parcelable creator that rebuilds FriendNoteInfo objects through their Parcel constructor and
 * allocates FriendNoteInfo arrays. Both interface methods delegate to the typed helpers.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendNoteInfoCreator implements Parcelable.Creator {
    @Override
    public FriendNoteInfo createFromParcel(Parcel in) {
        return createFriendNoteInfo(in);
    }

    @Override
    public FriendNoteInfo[] newArray(int size) {
        return newFriendNoteInfoArray(size);
    }

    public FriendNoteInfo createFriendNoteInfo(Parcel in) {
        return new FriendNoteInfo(in);
    }

    public FriendNoteInfo[] newFriendNoteInfoArray(int size) {
        return new FriendNoteInfo[size];
    }
}
