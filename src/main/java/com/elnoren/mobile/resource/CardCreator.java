/*
 * Rebuilds Card objects from a Parcel through Card's Parcel constructor, and makes Card arrays of
 * the requested size.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class CardCreator implements Parcelable.Creator<Card> {

    @Override
    public Card createFromParcel(Parcel in) {
        return new Card(in);
    }

    @Override
    public Card[] newArray(int size) {
        return new Card[size];
    }
}
