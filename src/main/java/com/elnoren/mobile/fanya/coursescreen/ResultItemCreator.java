/*
 * Parcelable creator for ResultItem. createFromParcel builds an item through its Parcel
 * constructor, and newArray returns an array of the requested length with every slot null.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultItemCreator implements Parcelable.Creator {

    @Override
    public ResultItem createFromParcel(Parcel paramParcel) {
        return createItem(paramParcel);
    }

    @Override
    public ResultItem[] newArray(int paramInt) {
        return createItemArray(paramInt);
    }

    public ResultItem createItem(Parcel paramParcel) {
        return new ResultItem(paramParcel);
    }

    public ResultItem[] createItemArray(int paramInt) {
        return new ResultItem[paramInt];
    }
}
