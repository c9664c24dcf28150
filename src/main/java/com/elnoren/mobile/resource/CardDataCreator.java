/*
 * Parcelable creator for CardData: it rebuilds one instance through CardData's Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class CardDataCreator implements Parcelable.Creator<CardData> {
    @Override
    public CardData createFromParcel(Parcel in) {
        return new CardData(in);
    }

    @Override
    public CardData[] newArray(int size) {
        return new CardData[size];
    }
}
