/*
 * Parcelable.Creator for AttDababase: createFromParcel and newArray hand off to create and
 * createArray, which call the Parcel constructor or allocate an array whose slots all start null.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttDababaseCreator implements Parcelable.Creator<AttDababase> {
    public AttDababase createFromParcel(Parcel source) {
        return create(source);
    }

    public AttDababase[] newArray(int size) {
        return createArray(size);
    }
    public AttDababase[] createArray(int size) {
        return new AttDababase[size];
    }
    public AttDababase create(Parcel source) {
        return new AttDababase( source);
    }
}
