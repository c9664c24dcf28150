/*
 * Untyped Parcelable creator for AttNote: each raw method hands off to a typed helper, which
 * rebuilds an AttNote through its Parcel constructor or allocates an array of nulls.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class AttNoteCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readAttNote(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newAttNoteArray(size);
    }

    public AttNote readAttNote(Parcel in) {
        return new AttNote(in);
    }

    public AttNote[] newAttNoteArray(int size) {
        return new AttNote[size];
    }
}
