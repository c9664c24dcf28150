/*
 * Rebuilds AttVideo objects by passing a Parcel to AttVideo's Parcel constructor, and allocates
 * AttVideo arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttVideoCreator implements Parcelable.Creator<AttVideo> {
    public AttVideo createFromParcel(Parcel source) {
        return new AttVideo(source);
    }

    public AttVideo[] newArray(int size) {
        return new AttVideo[size];
    }
}
