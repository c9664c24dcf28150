/*
 * A Parcelable creator for StudentCount. createFromParcel hands the parcel to StudentCount's
 * Parcel constructor, and newArray returns a StudentCount array of the requested length whose
 * slots are all null.
 */
package com.elnoren.mobile.fanya;

import android.os.Parcel;
import android.os.Parcelable;

final class StudentCountCreator implements Parcelable.Creator {
    StudentCountCreator() {
    }

    @Override
    public Object createFromParcel(Parcel p) {
        return this.readStudentCount(p);
    }

    @Override
    public Object[] newArray(int args) {
        return this.createStudentCountArray(args);
    }

    public StudentCount readStudentCount(Parcel in) {
        return new StudentCount(in);
    }

    public StudentCount[] createStudentCountArray(int list) {
        return new StudentCount[list];
    }
}
