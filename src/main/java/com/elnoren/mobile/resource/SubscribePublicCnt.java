/*
 * Holds a user's puid and a public-subscription count and passes them between components as a
 * Parcelable.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many public subscriptions a user has.
 */
public class SubscribePublicCnt implements Parcelable {
    private String puid;
    private int cnt;

    public SubscribePublicCnt() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, puid then cnt; changing one side
     * alone shifts every later value.
     */
    protected SubscribePublicCnt(Parcel in) {
        puid = in.readString();
        cnt = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(puid);
        dest.writeInt(cnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SubscribePublicCnt> CREATOR = new SubscribePublicCntCreator();

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
