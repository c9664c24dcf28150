/*
 * Supplies StudentMission instances for Android's Parcelable machinery by passing each Parcel to
 * the StudentMission(Parcel) constructor, and allocates StudentMission arrays of the requested
 * length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class StudentMissionCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseStudentMission(parcel);
    }

    public Object[] newArray(int i) {
        return newStudentMissionArray(i);
    }

    public StudentMission parseStudentMission(Parcel parcel) {
        return new StudentMission(parcel);
    }

    public StudentMission[] newStudentMissionArray(int i) {
        return new StudentMission[i];
    }

}
