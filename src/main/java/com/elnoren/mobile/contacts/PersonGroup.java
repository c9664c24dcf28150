/*
 * Carries a person group between components through a Parcel. The id is an int and the insert and
 * update times are longs. The Parcel constructor must read id, name, cnt, norder, inserttime and
 * updatetime in the same sequence and with the same types that writeToParcel uses. Otherwise every
 * later value is read from the wrong bytes.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person group the user keeps among his contacts (table PersonGroup): id, name, member count,
 * sort order and times.
 */
public class PersonGroup implements Parcelable {

    public static final Creator<PersonGroup> CREATOR = new PersonGroupCreator();

    private int id;
    private String name;
    private int cnt;
    private int norder;
    private long inserttime;
    private long updatetime;

    /**
     * Leaves name null and the numbers 0 until the setters fill them.
     */
    public PersonGroup() {
    }

    /**
     * Field order must match writeToParcel.
     */
    protected PersonGroup(Parcel in) {
        // Types must line up as well as order. A readLong where writeInt was used takes eight
        // bytes instead of four and misplaces everything after it.
        id = in.readInt();
        name = in.readString();
        cnt = in.readInt();
        norder = in.readInt();
        inserttime = in.readLong();
        updatetime = in.readLong();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getNorder() {
        return norder;
    }

    public void setNorder(int norder) {
        this.norder = norder;
    }

    public long getInserttime() {
        return inserttime;
    }

    public void setInserttime(long inserttime) {
        this.inserttime = inserttime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // A null name is written as Parcel's null marker and read back as null.
        dest.writeString(name);
        dest.writeInt(cnt);
        dest.writeInt(norder);
        dest.writeLong(inserttime);
        dest.writeLong(updatetime);
    }
}
