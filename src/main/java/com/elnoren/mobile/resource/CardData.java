/*
 * Parcelable wrapper around a list of Card. The list is written with writeTypedList and read back
 * with createTypedArrayList using Card.CREATOR, so the elements are stored without their class
 * names.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CardData implements Parcelable {

    private List<Card> data;

    protected CardData(Parcel in) {
        data = in.createTypedArrayList(Card.CREATOR);
    }

    public static final Creator<CardData> CREATOR = new CardDataCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Card> getData() {
        return data;
    }

    public void setData(List<Card> data) {
        this.data = data;
    }
}
