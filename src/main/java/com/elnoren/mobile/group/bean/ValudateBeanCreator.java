/*
 * Creates ValudateBean objects for Android's Parcelable mechanism. createFromParcel rebuilds one
 * bean through its Parcel constructor, and newArray makes an empty typed array; the untyped
 * overrides just forward to the typed methods.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ValudateBeanCreator implements Parcelable.Creator {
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
    public ValudateBean createItem(Parcel parcel)
    {
        return new ValudateBean(parcel);
    }
    public ValudateBean[] createArray(int size)
    {
        return new ValudateBean[size];
    }
    }
