/*
 * Supplies ForwardCourse instances for Android's Parcelable machinery by passing each Parcel to
 * the ForwardCourse(Parcel) constructor, and allocates ForwardCourse arrays of the requested
 * length.
 */
package com.elnoren.fanya.common.model;

import android.os.Parcel;

final class ForwardCourseCreator
        implements android.os.Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return parseForwardCourse(parcel);
    }

    public Object[] newArray(int i) {
        return newForwardCourseArray(i);
    }

    public ForwardCourse parseForwardCourse(Parcel parcel) {
        return new ForwardCourse(parcel);
    }

    public ForwardCourse[] newForwardCourseArray(int i) {
        return new ForwardCourse[i];
    }

}
