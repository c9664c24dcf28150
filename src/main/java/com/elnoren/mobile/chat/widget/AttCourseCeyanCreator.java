/*
 * Parcelable creator for AttCourseCeyan: createFromParcel and newArray hand off to typed helpers
 * that build one instance from a Parcel or allocate an array of the requested length.
 */
package com.elnoren.mobile.chat.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class AttCourseCeyanCreator
        implements Parcelable.Creator {

    AttCourseCeyanCreator() {
    }

    public Object createFromParcel(Parcel parcel) {
        return createCourse(parcel);
    }

    public Object[] newArray(int i) {
        return createCourseArray(i);
    }

    public AttCourseCeyan createCourse(Parcel parcel) {
        return new AttCourseCeyan(parcel);
    }

    /**
     * Every slot of the returned array is null.
     */
    public AttCourseCeyan[] createCourseArray(int count) {
        return new AttCourseCeyan[count];
    }
}
