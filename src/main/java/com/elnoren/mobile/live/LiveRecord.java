/*
 * Parcelable record of an unfinished live: its parameter string, subtitle and uid. The parcel
 * constructor reads the three strings in the same order writeToParcel writes them. Changing one
 * order without the other would mix the fields up.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live that was not ended, kept so that it can be resumed: its parameters (JSON), its title and
 * its anchor.
 */
public class LiveRecord implements Parcelable {

    /**
     * The factory Android uses to rebuild records from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new LiveRecordCreator();

    private String liveParams;
    private String subTitle;
    private String uid;

    public LiveRecord() {
    }

    LiveRecord(Parcel in) {
        liveParams = in.readString();
        subTitle = in.readString();
        uid = in.readString();
    }

    public String getLiveParams() {
        return liveParams;
    }

    public void setLiveParams(String liveParams) {
        this.liveParams = liveParams;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * uid has a setter but no getter; it still travels in the parcel.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveParams);
        dest.writeString(subTitle);
        dest.writeString(uid);
    }
}
