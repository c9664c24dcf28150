/*
 * Rebuilds ResNote objects from a Parcel for Android's Parcelable machinery. The raw Creator
 * methods delegate to typed helpers that call the ResNote(Parcel) constructor or allocate a
 * null-filled ResNote array of the given size.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResNoteCreator implements Parcelable.Creator {
    ResNoteCreator() {
    }

    public ResNote createNote(Parcel source) {
        return new ResNote(source);
    }

    public ResNote[] newNoteArray(int size) {
        return new ResNote[size];
    }

    @Override
    @SuppressWarnings({"SuspiciousToArrayCall", "unchecked"})
    public Object createFromParcel(Parcel source) {
        return createNote(source);
    }

    @Override
    @SuppressWarnings({"SuspiciousToArrayCall", "unchecked"})
    public Object[] newArray(int size) {
        return newNoteArray(size);
    }
}
