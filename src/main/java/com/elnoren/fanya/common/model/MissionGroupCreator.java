/*
 * Supplies MissionGroup instances for Android's Parcelable machinery by passing each Parcel to the
 * MissionGroup(Parcel) constructor, and allocates MissionGroup arrays of the requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class MissionGroupCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseMissionGroup(parcel);
    }

    public Object[] newArray(int i) {
        return newMissionGroupArray(i);
    }

    public MissionGroup parseMissionGroup(Parcel parcel) {
        return new MissionGroup(parcel);
    }

    public MissionGroup[] newMissionGroupArray(int i) {
        return new MissionGroup[i];
    }

}
