/*
 * Supplies StudentMissionData instances for Android's Parcelable machinery by passing each Parcel
 * to the StudentMissionData(Parcel) constructor, and allocates StudentMissionData arrays of the
 * requested length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class StudentMissionDataCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseStudentMissionData(parcel);
    }

    public Object[] newArray(int i) {
        return newStudentMissionDataArray(i);
    }

    public StudentMissionData parseStudentMissionData(Parcel parcel) {
        return new StudentMissionData(parcel);
    }

    public StudentMissionData[] newStudentMissionDataArray(int i) {
        return new StudentMissionData[i];
    }

}
