/*
 * Rebuilds TShareNoteList objects by passing a Parcel to TShareNoteList's protected Parcel
 * constructor, and allocates arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TShareNoteListCreator implements Parcelable.Creator<TShareNoteList> {
    public TShareNoteList createFromParcel(Parcel source) {
        return new TShareNoteList(source);
    }

    public TShareNoteList[] newArray(int size) {
        return new TShareNoteList[size];
    }
}
