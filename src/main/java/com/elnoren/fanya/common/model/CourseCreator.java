/*
 * Acts as the Parcelable.Creator for Course. createFromParcel forwards to createCourse, which uses
 * the Course(Parcel) constructor, and newArray forwards to newCourseArray.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseCreator implements Parcelable.Creator<Course>{

    @Override
    public Course createFromParcel(Parcel source) {
        return createCourse(source);
    }

    public Course createCourse(Parcel in) {
        return new Course(in);
    }

    public Course[] newCourseArray(int size) {
        return new Course[size];
    }

    @Override
    public Course[] newArray(int size) {
        return newCourseArray(size);
    }
}
