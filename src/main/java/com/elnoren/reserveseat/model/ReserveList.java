/*
 * Holds two ReserveInfo lists, unFinishApm and finishedApm, and carries both through a Parcel as
 * typed lists read back with ReserveInfo.CREATOR. unFinishApm is written first and must be read
 * first. Because both lists hold the same element type, reversing the order on only one side would
 * swap them silently. ReserveListCreator, in CREATOR, calls the Parcel constructor.
 */
package com.elnoren.reserveseat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReserveList implements Parcelable {
    private List<ReserveInfo> unFinishApm;
    private List<ReserveInfo> finishedApm;

    /**
     * A list written as null reads back as null, so either getter may return null.
     */
    protected ReserveList(Parcel in) {
        unFinishApm = in.createTypedArrayList(ReserveInfo.CREATOR);
        finishedApm = in.createTypedArrayList(ReserveInfo.CREATOR);
    }

    public static final Creator<ReserveList> CREATOR = new ReserveListCreator();

    public List<ReserveInfo> getUnFinishApm() {
        return unFinishApm;
    }

    public void setUnFinishApm(List<ReserveInfo> unFinishApm) {
        this.unFinishApm = unFinishApm;
    }

    public List<ReserveInfo> getFinishedApm() {
        return finishedApm;
    }

    public void setFinishedApm(List<ReserveInfo> finishedApm) {
        this.finishedApm = finishedApm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores a count and then each element without its class name, which is why
        // the reader needs ReserveInfo.CREATOR.
        dest.writeTypedList(unFinishApm);
        dest.writeTypedList(finishedApm);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
