/*
 * Parcelable.Creator for NoteBook: createFromParcel goes through createItem to the
 * NoteBook(Parcel) constructor, and newArray goes through createArray to a new array of that size.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteBookCreator implements Parcelable.Creator {

    @Override
    public NoteBook createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public NoteBook[] newArray(int size) {
        return createArray(size);
    }

    public NoteBook createItem(Parcel source) {
        return new NoteBook(source);
    }

    public NoteBook[] createArray(int size) {
        return new NoteBook[size];
    }
}
