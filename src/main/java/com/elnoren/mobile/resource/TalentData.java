/*
 * Carries one recommended user's tid, puid, name, picture and three int counts, and flattens them
 * into a Parcel so they can move between components. The Parcel constructor and writeToParcel must
 * list the fields in the same order.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user whose subscriptions others can follow ("talent"), with their counts.
 */
public class TalentData implements Parcelable {
    private String tid;
    private String puid;
    private String name;
    private String pic;
    private int subCnt;
    private int praiseCnt;
    /**
     * Kept as an int, not a boolean, both here and in the Parcel.
     */
    private int praised;

    public TalentData() {
    }

    /**
     * The read order here, four strings then subCnt, praiseCnt and praised, mirrors writeToParcel
     * exactly. A new field has to be added at the same place in both, or every value after it is
     * read into the wrong field.
     */
    protected TalentData(Parcel in) {
        tid = in.readString();
        puid = in.readString();
        name = in.readString();
        pic = in.readString();
        subCnt = in.readInt();
        praiseCnt = in.readInt();
        praised = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(puid);
        dest.writeString(name);
        dest.writeString(pic);
        dest.writeInt(subCnt);
        dest.writeInt(praiseCnt);
        dest.writeInt(praised);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TalentData> CREATOR = new TalentDataCreator();

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSubCnt() {
        return subCnt;
    }

    public void setSubCnt(int subCnt) {
        this.subCnt = subCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }
}
