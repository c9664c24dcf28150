/*
 * Rebuilds TShareNoteDataList objects by passing a Parcel to TShareNoteDataList's Parcel
 * constructor, and allocates TShareNoteDataList arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TShareNoteDataListCreator implements Parcelable.Creator<TShareNoteDataList> {
    public TShareNoteDataList createFromParcel(Parcel source) {
        return new TShareNoteDataList(source);
    }

    public TShareNoteDataList[] newArray(int size) {
        return new TShareNoteDataList[size];
    }
}
