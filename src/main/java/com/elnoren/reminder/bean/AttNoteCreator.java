/*
 * Rebuilds an AttNote from a Parcel through the AttNote constructor that takes a Parcel, and
 * allocates AttNote arrays of the requested size.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttNoteCreator implements Parcelable.Creator<AttNote> {
    @Override
    public AttNote createFromParcel(Parcel source) {
        return new AttNote(source);
    }

    @Override
    public AttNote[] newArray(int size) {
        return new AttNote[size];
    }
}
