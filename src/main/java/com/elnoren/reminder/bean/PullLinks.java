/*
 * Holds three stream pull addresses (FLV, RTMP and original) and carries them through an Android
 * Parcel. LiveParams nests it as pullUrl, and Gson fills it from the matching JSON object by field
 * name.
 */
package com.elnoren.reminder.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播回放pull_url
 */
public class PullLinks implements Parcelable{

    /**
     * FLV拉流地址
     */
    private String flvPullUrl;

    /**
     * rtmp拉流地址
     */
    private String rtmpPullUrl;

    /**
     * 原画拉流地址
     */
    private String originalPullUrl;

    /**
     * readParcelable in LiveParams finds this static field to rebuild the object.
     */
    public static final Parcelable.Creator<PullLinks> CREATOR = new PullLinksCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flvPullUrl);
        dest.writeString(this.rtmpPullUrl);
        dest.writeString(this.originalPullUrl);
    }

    public PullLinks() {
    }

    protected PullLinks(Parcel in) {
        this.flvPullUrl = in.readString();
        this.rtmpPullUrl = in.readString();
        this.originalPullUrl = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getFlvPullUrl() {
        return flvPullUrl;
    }

    public void setFlvPullUrl(String flvPullUrl) {
        this.flvPullUrl = flvPullUrl;
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public void setRtmpPullUrl(String rtmpPullUrl) {
        this.rtmpPullUrl = rtmpPullUrl;
    }

    public String getOriginalPullUrl() {
        return originalPullUrl;
    }

    public void setOriginalPullUrl(String originalPullUrl) {
        this.originalPullUrl = originalPullUrl;
    }
}
