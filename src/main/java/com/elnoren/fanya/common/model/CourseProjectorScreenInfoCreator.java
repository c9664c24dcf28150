/*
 * Acts as the Parcelable.Creator for CourseProjectorScreenInfo. Android calls createFromParcel and
 * newArray, and these forward to createCourseProjectorScreenInfo, which rebuilds through the
 * CourseProjectorScreenInfo(Parcel) constructor, and to newCourseProjectorScreenInfoArray, which
 * returns a null-filled array.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseProjectorScreenInfoCreator implements Parcelable.Creator<CourseProjectorScreenInfo>{

    @Override
    public CourseProjectorScreenInfo createFromParcel(Parcel source) {
        return createCourseProjectorScreenInfo(source);
    }

    public CourseProjectorScreenInfo createCourseProjectorScreenInfo(Parcel in) {
        return new CourseProjectorScreenInfo(in);
    }

    public CourseProjectorScreenInfo[] newCourseProjectorScreenInfoArray(int size) {
        return new CourseProjectorScreenInfo[size];
    }

    @Override
    public CourseProjectorScreenInfo[] newArray(int size) {
        return newCourseProjectorScreenInfoArray(size);
    }
}
