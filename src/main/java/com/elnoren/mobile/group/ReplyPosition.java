/*
 * Holds two ints that travel in a parcel in a fixed order. The no-arg constructor leaves both at
 * zero, and the parcel constructor reads them back in the order writeToParcel writes them.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a reply stands in its topic (record) and how many replies the topic has.
 */
public class ReplyPosition implements Parcelable {
    private int record;
    private int allCount;

    public ReplyPosition() {
    }

    /**
     * Reads record before allCount to mirror writeToParcel, since a parcel carries no field names
     * and a swapped order would swap the two values.
     */
    protected ReplyPosition(Parcel in) {
        record = in.readInt();
        allCount = in.readInt();
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(record);
        dest.writeInt(allCount);
    }

    public static final Creator<ReplyPosition> CREATOR = new ReplyPositionCreator();
}
