/*
 * Holds an mp4 address and an m3u8 address and writes them to a Parcel as two strings, mp4 first.
 * The Parcel constructor reads them back in that order. MoocLiveParams nests this object through
 * writeParcelable and readParcelable.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

//重播Url
public class ReplayUrl implements Parcelable {
    private String mp4Url;
    private String m3u8Url;

    public ReplayUrl() {

    }

    /**
     * Reads in the same order that writeToParcel writes; a null string written stays null.
     */
    protected ReplayUrl(Parcel in) {
        mp4Url = in.readString();
        m3u8Url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mp4Url);
        dest.writeString(m3u8Url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the static CREATOR that Android uses to rebuild a ReplayUrl from a Parcel.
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
