/*
 * Parcelable.Creator for MoocMemberItem: createFromParcel builds the item through its Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package com.elnoren.mobile.fanya.flower.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MoocMemberItemCreator implements Parcelable.Creator<MoocMemberItem> {
    @Override
    public MoocMemberItem createFromParcel(Parcel in) {
        return new MoocMemberItem(in);
    }

    @Override
    public MoocMemberItem[] newArray(int size) {
        return new MoocMemberItem[size];
    }
}
