/*
 * Rebuilds ThreadLog objects by passing a Parcel to ThreadLog's Parcel constructor, and allocates
 * ThreadLog arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadLogCreator implements Parcelable.Creator<ThreadLog> {
    public ThreadLog createFromParcel(Parcel source) {
        return new ThreadLog(source);
    }

    public ThreadLog[] newArray(int size) {
        return new ThreadLog[size];
    }
}
