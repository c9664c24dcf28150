/*
 * Acts as the Parcelable.Creator for AttCourse. createFromParcel and newArray forward to
 * createAttCourse, which calls the AttCourse(Parcel) constructor, and to newAttCourseArray, which
 * returns an array of nulls.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AttCourseCreator implements Parcelable.Creator<AttCourse>{

    @Override
    public AttCourse createFromParcel(Parcel source) {
        return createAttCourse(source);
    }

    public AttCourse createAttCourse(Parcel in) {
        return new AttCourse(in);
    }

    public AttCourse[] newAttCourseArray(int size) {
        return new AttCourse[size];
    }

    @Override
    public AttCourse[] newArray(int size) {
        return newAttCourseArray(size);
    }
}
