/*
 * Acts as the Parcelable.Creator for Clazz. createFromParcel forwards to createClazz, which builds
 * through the Clazz(Parcel) constructor, and newArray forwards to newClazzArray.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ClazzCreator implements Parcelable.Creator<Clazz>{

    @Override
    public Clazz createFromParcel(Parcel source) {
        return createClazz(source);
    }

    public Clazz createClazz(Parcel in) {
        return new Clazz(in);
    }

    public Clazz[] newClazzArray(int size) {
        return new Clazz[size];
    }

    @Override
    public Clazz[] newArray(int size) {
        return newClazzArray(size);
    }
}
