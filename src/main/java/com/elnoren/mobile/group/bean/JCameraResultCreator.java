/*
 * Creates JCameraResult objects for Android's Parcelable mechanism. createFromParcel rebuilds one
 * result through its Parcel constructor, and newArray makes an empty typed array; the untyped
 * overrides forward to the typed methods.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class JCameraResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createItem(parcel);
    }
    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
    public JCameraResult createItem(Parcel parcel)
    {
        return new JCameraResult(parcel);
    }
    public JCameraResult[] createArray(int size)
    {
        return new JCameraResult[size];
    }
    }
