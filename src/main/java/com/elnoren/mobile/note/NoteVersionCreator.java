package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for NoteVersion; it delegates to the Parcel constructor.
 */
final class NoteVersionCreator implements Parcelable.Creator<NoteVersion> {
    public NoteVersion createFromParcel(Parcel source) {
        return new NoteVersion(source);
    }

    public NoteVersion[] newArray(int size) {
        return new NoteVersion[size];
    }
}
