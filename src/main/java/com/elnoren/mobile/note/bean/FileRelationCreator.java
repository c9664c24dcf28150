/*
 * Rebuilds FileRelation objects by passing a Parcel to FileRelation's protected Parcel
 * constructor, and allocates FileRelation arrays of a requested size.
 */
package com.elnoren.mobile.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FileRelationCreator implements Parcelable.Creator<FileRelation> {
    public FileRelation createFromParcel(Parcel source) {
        return new FileRelation(source);
    }

    public FileRelation[] newArray(int size) {
        return new FileRelation[size];
    }
}
