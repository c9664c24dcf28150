/*
 * Parcelable creator for CourseRedCount. createFromParcel hands the Parcel to CourseRedCount's
 * Parcel constructor, and newArray allocates a typed array of the requested length.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseRedCountCreator implements Parcelable.Creator {
    public CourseRedCount createFromParcel(Parcel paramParcel) {
        return parseCourseRedCount(paramParcel);
    }

    public CourseRedCount parseCourseRedCount(Parcel paramParcel) {
        return new CourseRedCount(paramParcel);
    }

    public CourseRedCount[] newArray(int paramInt) {
        return newCourseRedCountArray(paramInt);
    }

    public CourseRedCount[] newCourseRedCountArray(int paramInt) {
        return new CourseRedCount[paramInt];
    }
}
