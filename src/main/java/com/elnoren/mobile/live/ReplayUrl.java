package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a replay's mp4 and m3u8 URLs, both plain mutable strings that may be null.
 */
public class ReplayUrl implements Parcelable {

    private String mp4Url;
    private String m3u8Url;

    public ReplayUrl() {
    }

    /**
     * Reads in the same order writeToParcel writes, mp4 then m3u8. Changing one order without the
     * other would swap the two URLs.
     */
    protected ReplayUrl(Parcel in) {
        this.mp4Url = in.readString();
        this.m3u8Url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mp4Url);
        dest.writeString(this.m3u8Url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CREATOR field that Parcelable requires, used to rebuild instances from a parcel.
     */
    public static final Creator<ReplayUrl> CREATOR = new ReplayUrlCreator();

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }
}
