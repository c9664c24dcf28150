/*
 * Parcelable pair of a circle id and its uuid; the Parcel constructor reads both strings in the
 * order writeToParcel writes them, and either may be null.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceCircle implements Parcelable {
    private String circleId;
    private String uuid;

    public SourceCircle() {
    }

    /**
     * Read order must match writeToParcel; changing one side alone breaks unparceling.
     */
    protected SourceCircle(Parcel in) {
        circleId = in.readString();
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleId);
        dest.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<SourceCircle> CREATOR = new SourceCircleCreator();

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
