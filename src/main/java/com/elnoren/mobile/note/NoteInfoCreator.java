/*
 * Parcelable.Creator for NoteInfo: createFromParcel goes through createItem to the
 * NoteInfo(Parcel) constructor, and newArray goes through createArray to a new array of that size.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteInfoCreator implements Parcelable.Creator {

    @Override
    public NoteInfo createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public NoteInfo[] newArray(int size) {
        return createArray(size);
    }

    public NoteInfo createItem(Parcel source) {
        return new NoteInfo(source);
    }

    public NoteInfo[] createArray(int size) {
        return new NoteInfo[size];
    }
}
