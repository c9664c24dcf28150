/*
 * A Parcelable record for one live's status: the review flag and count, the live status and the
 * stream identity. livestatus starts at -1 when built with the no-arg constructor. equalsStatus
 * compares only ifreview, reviewCount and livestatus, so two records for different streams can
 * count as the same status.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStatus implements Parcelable {
    private int ifreview;
    private String vdoid;
    private int reviewCount;
    private int livestatus = -1;
    private String streamName;

    public LiveStatus() {
    }

    public boolean equalsStatus(LiveStatus liveStatus) {
        // Returns false for null. vdoid and streamName are not compared.
        return liveStatus != null
                && getIfreview() == liveStatus.getIfreview()
                && getReviewCount() == liveStatus.getReviewCount()
                && getLivestatus() == liveStatus.getLivestatus();
    }

    /**
     * Reads the fields in the same order as writeToParcel: ifreview, vdoid, reviewCount,
     * livestatus, streamName.
     */
    protected LiveStatus(Parcel in) {
        ifreview = in.readInt();
        vdoid = in.readString();
        reviewCount = in.readInt();
        livestatus = in.readInt();
        streamName = in.readString();
    }

    public static final Creator<LiveStatus> CREATOR = new LiveStatusCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ifreview);
        parcel.writeString(vdoid);
        parcel.writeInt(reviewCount);
        parcel.writeInt(livestatus);
        parcel.writeString(streamName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIfreview() {
        return ifreview;
    }

    public void setIfreview(int ifreview) {
        this.ifreview = ifreview;
    }

    public String getVdoid() {
        return vdoid;
    }

    public void setVdoid(String vdoid) {
        this.vdoid = vdoid;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
