/*
 * Holds one area record (an integer id, a name and an integer paper size) and lets Android carry
 * it between components in a Parcel. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: id, name, then paper size.
 */
package com.elnoren.mobile.rss;

import android.os.Parcel;
import android.os.Parcelable;

public class NPAreaInfo implements Parcelable {

    private int areaId;

    private String areaName;

    private int paperSize;

    public NPAreaInfo() {
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. Reading a field out of turn
     * would shift every later value, because a Parcel stores no field names.
     */
    public NPAreaInfo(Parcel in) {
        areaId = in.readInt();
        areaName = in.readString();
        paperSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(areaId);
        dest.writeString(areaName);
        dest.writeInt(paperSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[NPAreaInfo: ");
        sb.append("areaId=").append(areaId);
        sb.append(", areaName=").append(areaName);
        sb.append(" paperSize=").append(paperSize).append("]");
        return sb.toString();
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    /**
     * Android looks up this public static field by name when it rebuilds an instance from a
     * parcel.
     */
    public static final Creator<NPAreaInfo> CREATOR = new NPAreaInfoCreator();
}
