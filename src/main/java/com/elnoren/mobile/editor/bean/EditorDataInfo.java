/*
 * Holds an id, a name and a Card with a list of CardList entries, and carries them between
 * components as a Parcelable. The Card is written with Java serialization inside the Parcel, while
 * id and name are plain strings. The class has getters only, and its Parcel constructor is the one
 * place in it that assigns fields.
 */
package com.elnoren.mobile.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * editordataList
 *
 */

public class EditorDataInfo implements Parcelable {

    /**
     * id : 67626657521nnyjsjs
     * name : 名称
     * card
     */


    private String id;
    private String name;
    /**
     * Card and CardList are static nested classes, so instances hold no reference to an
     * EditorDataInfo.
     */
    private Card card;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Card getCard() {
        return card;
    }

    /***************************************************
     * Parcelable
     *********************************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order card, name, id is the contract the Parcel constructor reads back;
        // reordering one side without the other swaps name and id or breaks the deserialization.
        dest.writeSerializable(this.card);
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

    public EditorDataInfo() {
    }

    protected EditorDataInfo(Parcel in) {
        // readSerializable rebuilds the whole Card graph, so every object reachable from it,
        // including each CardList in data, must stay Serializable or the write fails.
        this.card = (Card) in.readSerializable();
        this.name = in.readString();
        this.id = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances.
     */
    public static final Creator<EditorDataInfo> CREATOR = new EditorDataInfoCreator();

    /**
     * Wraps the card list so the Parcel can carry it as a single serialized object.
     */
    public static class Card implements Serializable {

        private List<CardList> data;

        public List<CardList> getData() {
            return data;
        }
    }

    public static class CardList implements Serializable {

        /**
         * id : ewfewfwef
         * cardorder : 1
         * description : 11
         *
         */
        private String id;
        private String cardorder;
        private String description;

        public String getCardorder() {
            return cardorder;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }
    }

}
