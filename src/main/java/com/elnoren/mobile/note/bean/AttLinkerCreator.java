/*
 * Rebuilds AttLinker objects by passing a Parcel to AttLinker's Parcel constructor, and allocates
 * AttLinker arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttLinkerCreator implements Parcelable.Creator<AttLinker> {
    public AttLinker createFromParcel(Parcel source) {
        return new AttLinker(source);
    }

    public AttLinker[] newArray(int size) {
        return new AttLinker[size];
    }
}
