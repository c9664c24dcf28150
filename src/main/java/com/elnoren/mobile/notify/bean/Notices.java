/*
 * A Parcelable page of NoticeInfo items together with the lastGetId value from the response. Both
 * are written to a Parcel in order: the int first, then the typed list.
 */
package com.elnoren.mobile.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.notify.NoticeInfo;

import java.util.List;

public class Notices implements Parcelable{

    public Notices() {
    }
    private int lastGetId;    //返回值中的 lastGetId
    private List<NoticeInfo> list;          //列表显示数据

    public void setLastGetId(int lastGetId) {
        this.lastGetId = lastGetId;
    }

    public int getLastGetId() {
        return lastGetId;
    }

    public void setList(List<NoticeInfo> list) {
        this.list = list;
    }

    public List<NoticeInfo> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lastGetId);
        // writeTypedList accepts a null list and writes a length of -1. createTypedArrayList then
        // reads that back as null, so a null list survives the round trip.
        dest.writeTypedList(this.list);
    }

    protected Notices(Parcel in) {
        this.lastGetId = in.readInt();
        // Reads in write order: the int first, then the list, which is rebuilt with
        // NoticeInfo.CREATOR.
        this.list = in.createTypedArrayList(NoticeInfo.CREATOR);
    }

    public static final Parcelable.Creator<Notices> CREATOR = new NoticesCreator();
}
