/*
 * Supplies StudentMissionGroup instances for Android's Parcelable machinery by passing each Parcel
 * to the StudentMissionGroup(Parcel) constructor, and allocates StudentMissionGroup arrays of the
 * requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class StudentMissionGroupCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseStudentMissionGroup(parcel);
    }

    public Object[] newArray(int i) {
        return newStudentMissionGroupArray(i);
    }

    public StudentMissionGroup parseStudentMissionGroup(Parcel parcel) {
        return new StudentMissionGroup(parcel);
    }

    public StudentMissionGroup[] newStudentMissionGroupArray(int i) {
        return new StudentMissionGroup[i];
    }

}
