/*
 * Carries one string id and five int counters across Android Parcels, with plain getters and
 * setters. The only constructor takes a Parcel, and writeToParcel writes id first, then ord, mc,
 * tc, tnc and rnc.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupCounts implements Parcelable {
    private String id;
    private int ord;
    private int mc;
    private int tc;
    private int tnc;
    private int rnc;

    /**
     * Reads in writeToParcel's order because the Parcel stores no names, so a misplaced line would
     * silently swap counter values; a null id written by writeString comes back as null.
     */
    protected GroupCounts(Parcel in) {
        this.id = in.readString();
        this.ord = in.readInt();
        this.mc = in.readInt();
        this.tc = in.readInt();
        this.tnc = in.readInt();
        this.rnc = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.ord);
        dest.writeInt(this.mc);
        dest.writeInt(this.tc);
        dest.writeInt(this.tnc);
        dest.writeInt(this.rnc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupCounts> CREATOR = new GroupCountsCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getMc() {
        return mc;
    }

    public void setMc(int mc) {
        this.mc = mc;
    }

    public int getTc() {
        return tc;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public int getTnc() {
        return tnc;
    }

    public void setTnc(int tnc) {
        this.tnc = tnc;
    }

    public int getRnc() {
        return rnc;
    }

    public void setRnc(int rnc) {
        this.rnc = rnc;
    }
}
