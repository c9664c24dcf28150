package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the stream of a live is watched from (its RTMP address).
 */
public class PullLinks implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PullLinksCreator();

    private String rtmpPullUrl;

    PullLinks(Parcel in) {
        rtmpPullUrl = in.readString();
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rtmpPullUrl);
    }
}
