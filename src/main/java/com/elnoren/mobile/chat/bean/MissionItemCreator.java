/*
 * Rebuilds MissionStatusBean.MissionItem entries from a Parcel and allocates arrays of them;
 * MissionStatusBean uses it, through MissionItem.CREATOR, to read its typed item list.
 */
package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MissionItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public MissionStatusBean.MissionItem create(Parcel parcel) {
        return new MissionStatusBean.MissionItem(parcel);
    }

    public MissionStatusBean.MissionItem[] createArray(int size) {
        return new MissionStatusBean.MissionItem[size];
    }
}
