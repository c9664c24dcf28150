/*
 * Parcelable.Creator for SubResJsonInfos; createFromParcel and newArray forward to create and
 * createArray, which call the Parcel constructor or allocate null-filled arrays.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SubResJsonInfosCreator implements Parcelable.Creator<SubResJsonInfos> {
    public SubResJsonInfos createFromParcel(Parcel source) {
        return create(source);
    }

    public SubResJsonInfos[] newArray(int size) {
        return createArray(size);
    }

    public SubResJsonInfos create(Parcel source) {
        return new SubResJsonInfos(source);
    }

    public SubResJsonInfos[] createArray(int size) {
        return new SubResJsonInfos[size];
    }
}
