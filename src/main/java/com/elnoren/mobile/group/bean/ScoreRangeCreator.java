/*
 * Creates the nested ScoreItem.ScoreRange objects for Android's Parcelable mechanism.
 * createFromParcel rebuilds one range through its Parcel constructor, and newArray makes an empty
 * typed array; the untyped overrides forward to the typed methods.
 */
package com.elnoren.mobile.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ScoreRangeCreator implements Parcelable.Creator {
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
    public ScoreItem.ScoreRange createItem(Parcel parcel)
    {
        return new ScoreItem.ScoreRange(parcel);
    }
    public ScoreItem.ScoreRange[] createArray(int size)
    {
        return new ScoreItem.ScoreRange[size];
    }
    }
