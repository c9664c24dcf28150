/*
 * Acts as the Parcelable.Creator for CourseList. createFromParcel delegates to createCourseList,
 * which rebuilds through the CourseList(Parcel) constructor, and newArray delegates to
 * newCourseListArray, which returns a null-filled array.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseListCreator implements Parcelable.Creator<CourseList>{

    @Override
    public CourseList createFromParcel(Parcel source) {
        return createCourseList(source);
    }

    public CourseList createCourseList(Parcel in) {
        return new CourseList(in);
    }

    public CourseList[] newCourseListArray(int size) {
        return new CourseList[size];
    }

    @Override
    public CourseList[] newArray(int size) {
        return newCourseListArray(size);
    }
}
