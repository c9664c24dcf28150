/*
 * Parcelable.Creator for MissionTask: createFromParcel passes the Parcel to the MissionTask Parcel
 * constructor, and newArray returns an array of the requested size holding nulls.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class MissionTaskCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public MissionTask create(Parcel source) {
        return new MissionTask(source);
    }

    public MissionTask[] createArray(int size) {
        return new MissionTask[size];
    }
}
