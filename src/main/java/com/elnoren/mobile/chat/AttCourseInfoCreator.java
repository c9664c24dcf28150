/*
 * Rebuilds an AttCourseInfo from a Parcel through its Parcel constructor and allocates
 * AttCourseInfo arrays of the requested size.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class AttCourseInfoCreator implements Parcelable.Creator {
    public AttCourseInfo createFromParcel(Parcel in) {
        return new AttCourseInfo(in);
    }

    public AttCourseInfo[] newArray(int size) {
        return new AttCourseInfo[size];
    }
}
