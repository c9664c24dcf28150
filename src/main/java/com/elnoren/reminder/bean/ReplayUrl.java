/*
 * Holds an MP4 and an M3U8 download address and carries both through an Android Parcel; LiveParams
 * nests it as downUrl.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播回放下载地址
 */
public class ReplayUrl implements Parcelable{

    /**
     * 下载的Mp4地址
     */
    private String mp4Url;

    /**
     * 下载的m3u8地址
     */
    private String m3u8Url;

    public static final Parcelable.Creator<ReplayUrl> CREATOR = new ReplayUrlCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mp4Url);
        dest.writeString(this.m3u8Url);
    }

    public ReplayUrl() {
    }

    protected ReplayUrl(Parcel in) {
        this.mp4Url = in.readString();
        this.m3u8Url = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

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
