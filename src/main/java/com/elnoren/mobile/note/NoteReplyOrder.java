package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order in which a note's replies are listed: the note's cid, the kind of list (type) and
 * the order (orders: 0 oldest first, 1 newest first).
 */
public class NoteReplyOrder implements Parcelable {
    private String cid;
    private int type;
    private int orders;

    public NoteReplyOrder() {
    }

    protected NoteReplyOrder(Parcel in) {
        this.cid = in.readString();
        this.type = in.readInt();
        this.orders = in.readInt();
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeInt(this.type);
        dest.writeInt(this.orders);
    }

    public static final Parcelable.Creator<NoteReplyOrder> CREATOR = new NoteReplyOrderCreator();
}
