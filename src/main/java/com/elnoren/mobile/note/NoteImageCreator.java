/*
 * Parcelable.Creator for NoteImage: createFromParcel delegates to createItem, which calls the
 * NoteImage(Parcel) constructor, and newArray delegates to createArray, which returns an empty
 * array of the given size.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteImageCreator implements Parcelable.Creator {

    @Override
    public NoteImage createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public NoteImage[] newArray(int size) {
        return createArray(size);
    }

    public NoteImage createItem(Parcel source) {
        return new NoteImage(source);
    }

    public NoteImage[] createArray(int size) {
        return new NoteImage[size];
    }
}
