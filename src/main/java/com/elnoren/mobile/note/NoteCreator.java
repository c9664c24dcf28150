/*
 * Parcelable.Creator for Note: createFromParcel uses createItem, which calls the Note(Parcel)
 * constructor, and newArray uses createArray to allocate an array of that size.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteCreator implements Parcelable.Creator {

    @Override
    public Note createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Note[] newArray(int size) {
        return createArray(size);
    }

    public Note createItem(Parcel source) {
        return new Note(source);
    }

    public Note[] createArray(int size) {
        return new Note[size];
    }
}
