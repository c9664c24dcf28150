/*
 * Wraps a list of MoocMemberItem so the list can travel in a Parcel as one object. writeToParcel
 * writes it as a typed list, and the Parcel constructor rebuilds it with MoocMemberItem.CREATOR; a
 * null list stays null.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MoocParam implements Parcelable {
    public static final Creator<MoocParam> CREATOR = new MoocParamCreator();
    private List<MoocMemberItem> data;





    public MoocParam() {
    }

    protected MoocParam(Parcel in) {
        data = in.createTypedArrayList(MoocMemberItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<MoocMemberItem> getData() {
        return data;
    }

    public void setData(List<MoocMemberItem> data) {
        this.data = data;
    }
}
