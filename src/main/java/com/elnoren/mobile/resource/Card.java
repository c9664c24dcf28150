/*
 * Parcelable card record holding a knowledge id, an id, an order and a title. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them (three ints, then the
 * title). Any new field must therefore take the same position in both.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class Card implements Parcelable {

    private int knowledgeid;
    private int id;
    private int cardorder;
    private String title;

    protected Card(Parcel in) {
        knowledgeid = in.readInt();
        id = in.readInt();
        cardorder = in.readInt();
        title = in.readString();
    }

    /**
     * The Parcelable machinery looks up this static field by name to rebuild a Card, as
     * createTypedArrayList in CardData does.
     */
    public static final Creator<Card> CREATOR = new CardCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(knowledgeid);
        dest.writeInt(id);
        dest.writeInt(cardorder);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getKnowledgeid() {
        return knowledgeid;
    }

    public void setKnowledgeid(int knowledgeid) {
        this.knowledgeid = knowledgeid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCardorder() {
        return cardorder;
    }

    public void setCardorder(int cardorder) {
        this.cardorder = cardorder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
