/*
 * Creator behind MissionListData.CREATOR: createFromParcel runs the Parcel constructor, which
 * restores the group and a fresh attachment list, and newArray returns a null-filled array.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class MissionListDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public MissionListData create(Parcel source) {
        return new MissionListData(source);
    }

    public MissionListData[] createArray(int size) {
        return new MissionListData[size];
    }
}
