/*
 * Parcelable chapter node holding order, name, id, label, layer, parent node id, status and an
 * embedded CardData. The Parcel constructor mirrors writeToParcel field by field. The card is
 * nested with writeParcelable, which also lets a null card round-trip as null.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 章节
 */
public class Chapter implements Parcelable {

    private int indexorder;
    private String name;
    private int id;
    private String label;
    private int layer;
    private CardData card;
    private int parentnodeid;
    private String status;

    protected Chapter(Parcel in) {
        indexorder = in.readInt();
        name = in.readString();
        id = in.readInt();
        label = in.readString();
        layer = in.readInt();
        // CardData's class loader is passed so readParcelable can resolve the nested class; the
        // framework's default loader may not find app classes.
        card = in.readParcelable(CardData.class.getClassLoader());
        parentnodeid = in.readInt();
        status = in.readString();
    }

    /**
     * Found by name by the Parcelable machinery whenever a Chapter is rebuilt from a Parcel,
     * including nested reads.
     */
    public static final Creator<Chapter> CREATOR = new ChapterCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(indexorder);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeInt(layer);
        dest.writeParcelable(card, flags);
        dest.writeInt(parentnodeid);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndexorder() {
        return indexorder;
    }

    public void setIndexorder(int indexorder) {
        this.indexorder = indexorder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public CardData getCard() {
        return card;
    }

    public void setCard(CardData card) {
        this.card = card;
    }

    public int getParentnodeid() {
        return parentnodeid;
    }

    public void setParentnodeid(int parentnodeid) {
        this.parentnodeid = parentnodeid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
