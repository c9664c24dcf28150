/*
 * Holds the message, review flag, review count and live status of a live session, and moves them
 * through Android Parcels. The layout is one string followed by three ints, and the Parcel
 * constructor and writeToParcel must keep this order in step. CREATOR hands the reading to
 * LiveStatusCreator.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStatus implements Parcelable {
    private String message;
    private int ifreview;
    private int reviewCount;
    private int livestatus;

    public LiveStatus() {
    }

    /**
     * Reads message first, then ifreview, reviewCount and livestatus, the same sequence that
     * writeToParcel uses.
     */
    protected LiveStatus(Parcel in) {
        message = in.readString();
        ifreview = in.readInt();
        reviewCount = in.readInt();
        livestatus = in.readInt();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getIfreview() {
        return ifreview;
    }

    public void setIfreview(int ifreview) {
        this.ifreview = ifreview;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a field is added or moved here, the same change is needed in the Parcel constructor;
        // otherwise the ints are read into the wrong fields.
        dest.writeString(message);
        dest.writeInt(ifreview);
        dest.writeInt(reviewCount);
        dest.writeInt(livestatus);
    }

    /**
     * Android locates this static field by reflection when it reads a LiveStatus from a Parcel.
     */
    public static final Creator<LiveStatus> CREATOR = new LiveStatusCreator();
}
