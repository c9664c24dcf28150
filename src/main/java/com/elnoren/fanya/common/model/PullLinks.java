/*
 * Holds three pull addresses for a stream, in FLV, RTMP and original form, and moves them through
 * Android Parcels as three strings in a fixed order. The Parcel constructor and writeToParcel must
 * keep that order identical. MoocLiveParams nests this object inside its own parcel.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PullLinks implements Parcelable {
    private String flvPullUrl;
    private String rtmpPullUrl;
    private String originalPullUrl;

    public PullLinks() {

    }

    /**
     * Reads flvPullUrl, then rtmpPullUrl, then originalPullUrl, the same order as writeToParcel;
     * swapping two lines would silently swap the addresses.
     */
    protected PullLinks(Parcel in) {
        flvPullUrl = in.readString();
        rtmpPullUrl = in.readString();
        originalPullUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flvPullUrl);
        dest.writeString(rtmpPullUrl);
        dest.writeString(originalPullUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the static CREATOR that readParcelable in MoocLiveParams relies on.
     */
    public static final Creator<PullLinks> CREATOR = new PullLinksCreator();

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
