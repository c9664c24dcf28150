/*
 * Untyped Parcelable creator for NoteReplyOrder: the raw methods hand off to typed helpers that
 * call the Parcel constructor or allocate an array whose elements all start null.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteReplyOrderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readOrder(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newOrderArray(size);
    }

    public NoteReplyOrder readOrder(Parcel in) {
        return new NoteReplyOrder(in);
    }

    public NoteReplyOrder[] newOrderArray(int size) {
        return new NoteReplyOrder[size];
    }
}
