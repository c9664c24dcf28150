/*
 * Pairs a statistics object and a dynamics object for a group, each settable through its
 * accessors. Its Parcelable form writes and reads only stainfo, so dyinfo comes back null after a
 * round trip through a parcel.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupRaw implements Parcelable{
    private StaInfo stainfo;//统计类
    private DyInfo dyinfo;//动态类

    protected GroupRaw(Parcel in) {
        stainfo = in.readParcelable(StaInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stainfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by its field name to rebuild instances.
     */
    public static final Creator<GroupRaw> CREATOR = new GroupRawCreator();

    public StaInfo getStainfo() {
        return stainfo;
    }

    public void setStainfo(StaInfo stainfo) {
        this.stainfo = stainfo;
    }

    public DyInfo getDyinfo() {
        return dyinfo;
    }

    public void setDyinfo(DyInfo dyinfo) {
        this.dyinfo = dyinfo;
    }
}
