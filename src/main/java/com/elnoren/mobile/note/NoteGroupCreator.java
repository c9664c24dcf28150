/*
 * Parcelable.Creator for NoteGroup: createFromParcel delegates to createItem, which calls the
 * NoteGroup(Parcel) constructor, and newArray delegates to createArray, which returns an empty
 * array of the given size.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteGroupCreator implements Parcelable.Creator {

    @Override
    public NoteGroup createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public NoteGroup[] newArray(int size) {
        return createArray(size);
    }

    public NoteGroup createItem(Parcel source) {
        return new NoteGroup(source);
    }

    public NoteGroup[] createArray(int size) {
        return new NoteGroup[size];
    }
}
